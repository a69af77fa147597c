/*
 * Shows a centered dialog that collects a name and an identification code, checks that neither is
 * blank, and sends both to ApiClient.userValid. ButterKnife fills the two EditText fields in
 * bindViews, and onViewClicked handles the close and confirm buttons. When the server returns
 * data, the dialog posts a MsgEvent with code 119 and then closes itself.
 */
package com.zaldarix.funtime.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.JsonObject;

public class AuthenticationDialog extends BaseDialog {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_name_code)
    EditText etNameCode;

    public AuthenticationDialog(Activity context) {
        super(context, R.style.dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_authentication;
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setWindowAttributes() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretch to the full screen width, take only the height the layout needs, and sit in the
        // center.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @OnClick({R.id.iv_close, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Both inputs are trimmed first, so input made only of spaces counts as empty.
                String name = etName.getText().toString().trim();
                String nameCode = etNameCode.getText().toString().trim();
                // The name is checked before the code, so with both empty only the name prompt
                // shows; for example, name "  " with code "A1" stops here and sends no request.
                if (TextUtils.isEmpty(name)) {
                    AppHelper.showToastWithIcon(AppHelper.getStringRes(R.string.do_not_enter_and_name));
                    return;
                } else if (TextUtils.isEmpty(nameCode)) {
                    AppHelper.showToastWithIcon(AppHelper.getStringRes(R.string.do_not_enter_id));
                    return;
                }
                // The dialog stays open while the request runs and closes only when onData is
                // called, after the event has been posted.
                ApiClient.getInstance().userValid(name, nameCode, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        new MsgEvent(119).post();
                        dismiss();
                    }
                });
                break;
        }
    }
}
