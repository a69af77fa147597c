/*
 * Handles clicks on the login button. With no network it shows the activity's network error, and
 * if the privacy checkbox is unticked it shows a toast. Otherwise it disables the button, shows
 * the loading view and locally broadcasts code 40206, the code LinkAccountReceiver answers by
 * starting the operator login.
 */
package cc.selvozo.linkaccount;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import cc.selvozo.linkaccount.util.NetworkUtil;
import android.support.v4.content.LocalBroadcastManager;

public class LoginClickListener implements View.OnClickListener {
    public final LoginAuthActivity activity;
    public final Button button;

    public LoginClickListener(LoginAuthActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            LoginAuthActivity.showNetworkError(activity);
        } else {
            CheckBox checkBox = activity.findViewById(R.id.linkaccount_privacy_checkbox);

            if (checkBox.isChecked()) {
                // Nothing in this listener re-enables the button, so a second tap cannot send
                // another login broadcast from here.
                button.setEnabled(false);
                LoginAuthActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
                Intent intent = new Intent();
                intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                intent.putExtra("code", 40206);
                LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
            } else {
                Toast.makeText(
                        LinkAccount.getInstance().getApplicationContext(),
                        "请先同意条款", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
