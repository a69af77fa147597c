/*
 * Phone-number login screen that also starts WeChat, QQ and one-key logins. A typed 11-digit
 * number is saved, an SMS code is requested for it, and on success SmsCodeAct takes over.
 * Third-party results arrive as MsgEvent posts on the EventBus and are handled on the main thread
 * in onLoginEvent; for example, QQEntryAct posts code 12 with the QQ access token. Each result is
 * handed to LoginHelper while a loading dialog shows. The activity registers for events in
 * onCreate and unregisters in onDestroy.
 */
package com.zaldarix.funtime.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.WebAct;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.LoginHelper;
import com.zaldarix.funtime.utils.OneKeyLogin;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.utils.StatusBarUtils;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.zaldarix.funtime.wxapi.WeChatHelper;
import com.google.gson.JsonObject;
import com.xunmeng.pap.action.PAPActionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public class LoginAct extends BaseLoginAct {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.iv_login_center)
    ImageView iv_login_center;
    /**
     * Time in milliseconds of the last accepted third-party login; the starting 0 lets the first
     * call through.
     */
    long lastThirdPartyLoginTime = 0;


    private void openQqLogin() {
        QQEntryAct.start(this);
    }

    /**
     * Only the "right" choice acts, opening WebAct with the H5 URL that AppConfig returns for 20;
     * "left" does nothing here. Reached when the SMS request fails with server code 10003, or on
     * event 14.
     */
    private void showServiceDialog() {
        DialogFactory.showAccountBanDialog(this, new PopupManager.StringResultCallback() {
            @Override
            public void onResult(String id) {
                switch (id) {
                    case "left":
                        break;
                    case "right":
                        WebAct.start(LoginAct.this, "联系客服", AppConfig.get().getH5Url(20));
                        break;
                }
            }
        });

    }

    /**
     * Driven by the text watcher with the current length. Any text shows the clear icon and the
     * active button background; empty text hides the icon and restores the other background.
     */
    private void updateLoginButton(int len) {
        if (len > 0) {
            ivClear.setVisibility(View.VISIBLE);
            tvLogin.setBackgroundResource(R.drawable.bg_blue_btn);
        } else {
            ivClear.setVisibility(View.GONE);
            tvLogin.setBackgroundResource(R.drawable.bg_sgl);
        }
    }

    public void login() {
        //判断手机号长度是否等于11，保存后请求发送验证码
        String phone = etPhone.getText().toString();
        // An empty field returns without feedback. Only the length is checked, so any 11
        // characters pass on to the request.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (phone.length() != 11) {
            AppHelper.showToastWithIcon(AppHelper.getStringRes(R.string.phone_error));
            return;
        }
        // Saved before the request, so the number is prefilled on the next visit even if sending
        // the SMS fails.
        PrefsHelper.getInstance().putString2("last_phone", phone);
        ApiClient.getInstance().doPoint("Login", null);
        // Differs from the resend call in SmsCodeAct only in the second argument. Server code
        // 10003 opens the service dialog; every other server error falls to the callback's default
        // handling.
        ApiClient.getInstance().sendSms(phone, 1, 1, new ResponseCallback() {
            @Override
            public void onServerError(int errCode, String errMsg, String data) {
                if (errCode == 10003) {
                    showServiceDialog();
                } else {
                    super.onServerError(errCode, errMsg, data);
                }
            }

            @Override
            public void onData(JsonObject data) {
                // phone is the checked 11-character value, which SmsCodeAct relies on when it
                // shows the last four characters.
                SmsCodeAct.start(LoginAct.this, phone);
                AppHelper.showToastWithoutIcon("验证码已发送");
            }
        });
    }

    /**
     * Ignores calls within 3 seconds of the last accepted one. If a call was accepted at 10,000
     * ms, one at 12,000 ms is dropped because 2,000 is not over 3,000, and one at 13,001 ms goes
     * through. The loading dialog and tracking calls in onLoginEvent still run for a dropped call.
     */
    public void thirdPartyLogin(String type, String authCode) {
        if (System.currentTimeMillis() - lastThirdPartyLoginTime > 3 * 1000) {
            lastThirdPartyLoginTime = System.currentTimeMillis();
            LoginHelper.loginWithType(type, authCode);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
        StatusBarUtils.setDarkTextMode(this, true);
        // Must be registered before any login event is posted; onDestroy undoes this.
        EventBus.getDefault().register(this);

        final String phone = PrefsHelper.getInstance().getString("last_phone");
        // The watcher is added before the setText below, so restoring the saved number also
        // updates the clear icon and the button.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPhone.setText(phone);

        //3秒后设置一键登录标记
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                OneKeyLogin.getInstance().loginInProgress = true;
            }
        }, 3000);
        findViewById(R.id.tv_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebAct.start(LoginAct.this, "用户协议", AppConfig.get().userUrl);
            }
        });
        findViewById(R.id.tv_privete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebAct.start(LoginAct.this, "隐私协议", AppConfig.get().priveteUrl);
            }
        });

        //根据屏幕高度，调整图片位置

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_login_center.getLayoutParams();
        // Places the image one seventh of the way down the screen; on a 2100 px tall screen the
        // top margin is 300 px.
        params.topMargin = AppHelper.getInstance().getScreenHeight(this) / 7;
        iv_login_center.setLayoutParams(params);
        iv_login_center.requestLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so unregister only runs for an instance that is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(MsgEvent event) {
        // The data type depends on the code. Codes 11 and 12 expect a String auth code and 13
        // expects a JsonObject, and any other type throws ClassCastException on the cast. Codes
        // not listed are ignored.
        switch (event.getCode()) {
            case 11:
                thirdPartyLogin("WX", (String) event.getData());
                showLoading(true);
                ApiClient.getInstance().doPoint("wxLogin", null);
                PAPActionHelper.onEventRegister(0, true);
                break;
            case 12:
                // Code 12 comes from QQEntryAct.onComplete. Its data is the access token, which is
                // empty when the response had none.
                thirdPartyLogin("QQ", (String) event.getData());
                showLoading(true);
                ApiClient.getInstance().doPoint("qqLogin", null);
                PAPActionHelper.onEventRegister(1, true);
                break;
            case 14:
                showServiceDialog();
                break;
            case 15:
                openQqLogin();
                break;
            case 16:
                hideLoading();
                break;
            case 13:
                LoginHelper.loginWithOneKey(((JsonObject) event.getData()));
                showLoading(true);
                ApiClient.getInstance().doPoint("onekeyLogin", null);
                break;

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @OnClick({R.id.tv_login, R.id.iv_clear, R.id.iv_wx, R.id.iv_qq})
    public void onViewClicked(View view) {
        // Every listed click sets the one-key flag before the branch runs, including clearing the
        // field.
        OneKeyLogin.getInstance().loginInProgress = true;
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.iv_clear:
                // Clearing fires the watcher, which hides the clear icon and resets the button
                // background.
                etPhone.setText("");
                break;
            case R.id.iv_wx:
                WeChatHelper.getInstance().loginWithWeChat();
                break;
            case R.id.iv_qq:
                openQqLogin();
                break;
        }
    }

    /**
     * Lists the base URLs in a dialog and passes the picked entry, by position, to
     * ApiClient.setBaseUrl.
     */
    public void server(View view) {
        final String[] dataList = new String[]{
                "http://203.0.113.1:8086",
                "http://192.168.1.82:8086",
        };
        new AlertDialog.Builder(this)
                .setItems(dataList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiClient.getInstance().setBaseUrl(dataList[which]);
                    }
                })
                .show();
    }
}
