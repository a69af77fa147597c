/*
 * Receives broadcasts that carry an integer "code" extra, and for three codes posts a runnable
 * onto the login activity's UI thread. A null intent, a missing code (read as -1) or any other
 * code is ignored.
 */
package cc.selvozo.linkaccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AuthReceiver extends BroadcastReceiver {
    public final LoginAuthActivity activity;

    public AuthReceiver(LoginAuthActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Runnable runnable;
        if (intent != null) {
            switch (intent.getIntExtra("code", -1)) {
                case 40202:
                    // 这里在主线程中回调
                    activity.runOnUiThread(new ActivityCallRunnable(this));
                    break;
                case 40208:
                    // 这里在主线程中回调
                    activity.runOnUiThread(new UserAgreeRunnable(this));
                    break;
                case 40218:
                    // Unlike the other two runnables, this one is handed the intent, so it can
                    // read the extras that came with the code.
                    runnable = new CycleMessageRunnable(this, intent);
                    activity.runOnUiThread(runnable);
                    break;
                default:
                    break;
            }
        }
    }
}
