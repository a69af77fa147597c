/*
 * Shows the account settings screen: app version, bound phone, WeChat and QQ, plus links to the
 * user and privacy agreements. loadSettings fetches the account state into the shared setting
 * field and refreshes the three rows. Every bind-row click reads that field to choose between
 * binding and unbinding, and every successful bind or unbind reloads it. WeChat and QQ bind
 * requests are sent only from onMessage, when a bus event with code 11 or 12 arrives.
 */
package com.zaldarix.funtime.chatroom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.login.QQEntryAct;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.Setting;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.wxapi.WeChatHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.bugly.beta.Beta;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAct extends RoomFloatAct {

    @BindView(2131297298)
    TextView tvVersion;

    @BindView(2131297234)
    TextView tvPhone;

    @BindView(2131297303)
    TextView tvWx;

    @BindView(2131297236)
    TextView tvPhoneBind;
    @BindView(2131297304)
    TextView tvWxBind;

    @BindView(2131297243)
    TextView tvQqBind;

    @BindView(2131297242)
    TextView tvQq;

    /**
     * Starts as an empty Setting so the click handlers have something to read before the first
     * response arrives. loadSettings replaces it on each successful response.
     */
    Setting setting = new Setting();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492925);
        // ButterKnife fills the @BindView fields here, and tvVersion is read just below, so this
        // call must stay ahead of it.
        ButterKnife.bind(this);
        setTitleText(AppHelper.getStringRes(2131689754));
        applyTitleBarHeight();
        bindCloseButton();
        tvVersion.setText(BaseApplication.getInstance().getVersionName());

        // This is the first fetch of the bind state; the rows keep their layout text until it
        // returns.
        loadSettings();

        findViewById(2131297297).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebAct.start(activity, "用户协议", AppConfig.get().userUrl);
            }
        });
        findViewById(2131297240).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebAct.start(activity, "隐私协议", AppConfig.get().priveteUrl);
            }
        });
    }


    /**
     * ThreadMode.MAIN delivers events on the main thread, so loadSettings and its loading
     * indicator can be started directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent event) {
        switch (event.getCode()) {
            case 11:
                // The payload is cast to String, so any other payload type throws
                // ClassCastException.
                String uid = (String) event.getData();
                // The bind result is not read; a success only triggers a reload, so the row
                // reflects what the server now reports.
                ApiClient.getInstance().bindWeixin(uid, 1, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        loadSettings();
                    }
                });
                break;
            case 12:
                // Code 12 carries the QQ access token from QQEntryAct.
                ApiClient.getInstance().bindQQ((String) event.getData(), 1, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        loadSettings();
                    }
                });
                break;
            // Code 132 carries no data and only refreshes the rows.
            case 132:
                loadSettings();
                break;
        }
    }

    /**
     * The action depends on the view id, and for the three bind rows also on the current setting
     * flags. A click before the first load therefore decides from a freshly constructed Setting.
     */
    @OnClick({2131297236, 2131297304, 2131297198, 2131297298, 2131297361, 2131297243})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131297361:
                WebGameAct.startSkippingExitPrompt(activity, AppConfig.get().getAuthenticationUrl(), false, true);
                break;
            case 2131297236:
                if (!setting.isBindPhone()) {
                    //绑定手机号
                    WebGameAct.startSkippingExitPrompt(activity, AppConfig.get().getCellphoneNumberUrl(),false,true );
                } else {
                    WebGameAct.startSkippingExitPrompt(activity, AppConfig.get().getBindingUrl(),false,true);
                }
                break;
            case 2131297304:
                // The bind branch only starts a WeChat login and sends no request itself;
                // bindWeixin with 1 is issued from onMessage on code 11. The unbind branch sends
                // an empty id with 3 and reloads on success.
                if (!setting.isBindWx()) {
                    //绑定微信
                    WeChatHelper.getInstance().loginWithWeChat();
                } else {
                    //解绑微信
                    ApiClient.getInstance().bindWeixin("", 3, new ResponseCallback() {
                        @Override
                        public void onData(JsonObject data) {
                            loadSettings();
                        }
                    });
                }
                break;
            case 2131297198:
                BaseApplication.getInstance().logout(1);
                break;
            case 2131297298:
                // Clicking the version row delegates the update check to Bugly's Beta module.
                Beta.checkUpgrade();
                break;
            case 2131297243:
                // This follows the same pattern as WeChat: binding goes through QQEntryAct and
                // completes in onMessage on code 12, while unbinding sends an empty token with 3.
                if (!setting.isBindQq()) {
                    //绑定qq
                    startQqLogin();
                } else {
                    //解绑qq
                    ApiClient.getInstance().bindQQ("", 3, new ResponseCallback() {
                        @Override
                        public void onData(JsonObject data) {
                            loadSettings();
                        }
                    });
                }
                break;
        }
    }
    private void startQqLogin()
    {
        QQEntryAct.start(this);
    }
    /**
     * Shows the loading indicator and requests the install info; onFinished hides the indicator
     * separately from onData, which handles only the parsed payload.
     */
    private void loadSettings() {
        showLoading();
        ApiClient.getInstance().getInstallInfo(new ResponseCallback() {
            @Override
            public void onFinished() {
                SettingAct.this.dismissLoading();
            }

            @Override
            public void onData(JsonObject data) {
                // Gson returns null for a JSON null input. The fallback keeps setting non-null, so
                // the click handlers can always call its getters.
                setting = new Gson().fromJson(data, Setting.class);
                if (setting == null) {
                    setting = new Setting();
                }
                // Each row follows one rule. When bound, it shows the number or nickname with a
                // bound label; when unbound, it clears the text and shows the shared label
                // 2131689545. The phone row uses a different bound label from the WeChat and QQ
                // rows.
                if (setting.isBindPhone()) {
                    tvPhoneBind.setText(2131689753);
                    tvPhone.setText(setting.getPhoneNumber());
                } else {
                    tvPhone.setText("");
                    tvPhoneBind.setText(2131689545);
                }
                if (setting.isBindWx()) {
                    tvWx.setText(setting.getWxNickname());
                    tvWxBind.setText(2131689819);
                } else {
                    tvWx.setText("");
                    tvWxBind.setText(2131689545);
                }
                if (setting.isBindQq()) {
                    tvQq.setText(setting.getQqNickname());
                    tvQqBind.setText(2131689819);
                } else {
                    tvQq.setText("");
                    tvQqBind.setText(2131689545);
                }
            }
        });
    }
}
