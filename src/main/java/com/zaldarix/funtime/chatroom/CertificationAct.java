/*
 * Collects three text fields (name, nameCode, bankCode), requires a linked WeChat account, and
 * submits them with an SMS code through userValidWithDeposit. onCreate starts loadSetting, and
 * every click is ignored until that response fills setting. A WeChat bind result arrives as a
 * MsgEvent and triggers loadSetting again, which refreshes the nickname the SMS and confirm
 * buttons depend on. Sending an SMS starts countdownTask, which owns canResend and reschedules
 * itself each second; finish() cancels it. A successful submit closes the screen, posts a MsgEvent
 * and opens TixianAct.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.Setting;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.wxapi.WeChatHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * 实名认证
 */
public class CertificationAct extends RoomFloatAct {


    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_name_code)
    EditText etNameCode;
    @BindView(R.id.et_bank_code)
    EditText etBankCode;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.ll_bind_wx)
    LinearLayout llBindWx;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Null until the first loadSetting response arrives; onViewClicked returns at once while it is
     * null.
     */
    Setting setting;


    /**
     * Parses the install info into setting. A null parse falls back to an empty Setting, so a
     * response with no usable body still unblocks the click handler. tvWx gets the nickname only
     * when bound and is never cleared here, so a nickname shown earlier stays.
     */
    private void loadSetting() {
        ApiClient.getInstance().getInstallInfo(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                setting = new Gson().fromJson(data, Setting.class);
                if (setting == null) {
                    setting = new Setting();
                }
                if (setting.isBindWx()) {
                    tvWx.setText(setting.getWxNickname());
                }
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CertificationAct.class));
    }

    /**
     * Removes any pending countdownTask before closing, so the one-second loop stops touching
     * tvSendSms once the screen is gone.
     */
    @Override
    public void finish() {
        x.task().removeCallbacks(countdownTask);
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492896);
        ButterKnife.bind(this);
        setupTitleBar(AppHelper.getStringRes(2131689562));
        loadSetting();
    }

    /**
     * Runs on the main thread. Code 11 carries a String that is passed to bindWeixin. On success
     * loadSetting runs again, so isBindWx() and the nickname reflect the new binding. Other codes
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent event) {
        switch (event.getCode()) {
            case 11:
                String wxCode = (String) event.getData();
                ApiClient.getInstance().bindWeixin(wxCode, 1, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        loadSetting();
                    }
                });
                break;
        }
    }

    /**
     * All three buttons share one gate: setting must be loaded and all three trimmed fields
     * non-empty, checked in the order name, nameCode, bankCode, and only the first empty one is
     * reported. This holds even for the WeChat row, which starts a login only when not yet bound.
     */
    @OnClick({R.id.ll_bind_wx, R.id.tv_send_sms, R.id.tv_confirm})
    public void onViewClicked(View view) {
        if (setting == null) {
            return;
        }
        String name = etName.getText().toString().trim();
        String nameCode = etNameCode.getText().toString().trim();
        String bankCode = etBankCode.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppHelper.showToastWithIcon(AppHelper.getStringRes(2131689671));
            return;
        } else if (TextUtils.isEmpty(nameCode)) {
            AppHelper.showToastWithIcon(AppHelper.getStringRes(2131689672));
            return;
        } else if (TextUtils.isEmpty(bankCode)) {
            AppHelper.showToastWithIcon(AppHelper.getStringRes(2131689669));
            return;
        }
        switch (view.getId()) {
            case R.id.ll_bind_wx:
                if (!setting.isBindWx()) {
                    WeChatHelper.getInstance().loginWithWeChat();
                }
                break;
            case R.id.tv_send_sms:
                // Both the SMS and confirm paths need a non-empty WeChat nickname from setting,
                // which only a loaded binding provides.
                if (TextUtils.isEmpty(setting.getWxNickname())) {
                    AppHelper.showToastWithIcon(AppHelper.getStringRes(2131689670));
                    return;
                }
                // canResend stays false while a countdown runs, so taps within the 60 seconds do
                // nothing.
                if (!canResend) {
                    return;
                }
                // smsScene starts at 1 and becomes 2 after the first successful send, so every
                // later send in this screen uses 2.
                ApiClient.getInstance().sendSms(User.get().getPhoneNumber(), smsScene, 4,
                        new ResponseCallback() {
                            @Override
                            public void onData(JsonObject data) {
                                // Restarts the countdown at 60. Clearing any pending run first
                                // keeps two loops from decrementing the same counter. The first
                                // tick comes after one second, so the button text changes then,
                                // not at once.
                                x.task().removeCallbacks(countdownTask);
                                countdown = 60;
                                canResend = false;
                                x.task().postDelayed(countdownTask, 1000);
                                smsScene = 2;
                                tvSendSms.setBackgroundResource(2131230962);
                                etCode.setText("");
                            }
                        });
                break;
            case R.id.tv_confirm:
                if (TextUtils.isEmpty(setting.getWxNickname())) {
                    AppHelper.showToastWithIcon(AppHelper.getStringRes(2131689670));
                    return;
                }
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    AppHelper.showToastWithIcon(AppHelper.getStringRes(2131689673));
                    return;
                } else {
                    // On success the screen closes, event 119 is posted, and TixianAct is opened
                    // with the superclass's activity reference.
                    ApiClient.getInstance().userValidWithDeposit(name, nameCode, bankCode, code, new ResponseCallback() {
                        @Override
                        public void onData(JsonObject data) {
                            finish();
                            new MsgEvent(119).post();
                            TixianAct.start(activity);

                        }
                    });
                }
                break;
        }
    }

    int smsScene = 1;

    boolean canResend = true;
    int countdown = 60;
    /**
     * Ticks once per second on x.task(). Starting from 60, runs one to 59 show 59 down to 1
     * seconds and reschedule. Run 60 reaches 0, sets canResend, restores the plain resend text and
     * background, and does not reschedule, which ends the loop.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown > 0) {
                tvSendSms.setText(String.format("重新发送%ss", countdown));
                x.task().postDelayed(countdownTask, 1000);
                canResend = false;
            } else {
                canResend = true;
                tvSendSms.setText("重新发送");
                tvSendSms.setBackgroundResource(2131230929);
            }
        }
    };
}
