/*
 * Verification-code screen that LoginAct opens with the phone number. An EditText holds the typed
 * code while six TextViews each show one character, and reaching six characters triggers
 * verification through LoginHelper. A countdown runnable on the xutils task handler decides when
 * the resend button may send another SMS. finish removes that runnable so it stops touching the
 * views.
 */
package com.zaldarix.funtime.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.LoginHelper;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.JsonObject;

import org.xutils.x;

public class SmsCodeAct extends BaseLoginAct {
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * Six boxes, filled in onCreate in display order; index i shows character i of etCode.
     */
    TextView[] codeViews;

    /**
     * Seconds left before resending; reset to 60 on each successful resend.
     */
    int countdownSeconds = 60;
    /**
     * Starts false. It becomes true when the countdown reaches zero or after a verification error
     * other than 10003, and false again as soon as a resend is sent.
     */
    boolean canResend;
    private String phoneNumber;
    /**
     * Runs once a second while posted. It decrements first, so from 60 the first tick shows 59.
     * The tick that reaches 0 enables resend and stops reposting, about 60 seconds after the
     * restart.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds > 0) {
                tvResend.setText(String.format("重新发送%ss", countdownSeconds));
                x.task().postDelayed(SmsCodeAct.this.countdownTask, 1000);
                canResend = false;
            } else {
                canResend = true;
                tvResend.setText("重新发送");
                tvResend.setBackgroundResource(R.drawable.bg_blue_btn);
            }
        }
    };

    /**
     * The phone travels in the "key_phone" extra that onCreate reads.
     */
    public static void start(Context ctx, String phone) {
        ctx.startActivity(new Intent(ctx, SmsCodeAct.class).putExtra("key_phone", phone));
    }

    @Override
    public void finish() {
        // Removes a pending countdown tick so it cannot update the views after the screen closes.
        // The back click and error 10003 both close the screen through here.
        x.task().removeCallbacks(countdownTask);
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        ButterKnife.bind(this);
        applyTitleBarHeight();

        String phone = getIntent().getStringExtra("key_phone");
        phoneNumber = phone;
        // LoginAct starts this only with an 11-character number, so the last four characters
        // exist; a shorter extra would make substring throw.
        String last4N = phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
        tvPhone.setText(String.format("已向你的手机尾号%s发送验证码", last4N));
        codeViews = new TextView[6];
        codeViews[0] = findViewById(R.id.code1);
        codeViews[1] = findViewById(R.id.code2);
        codeViews[2] = findViewById(R.id.code3);
        codeViews[3] = findViewById(R.id.code4);
        codeViews[4] = findViewById(R.id.code5);
        codeViews[5] = findViewById(R.id.code6);

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rewrites all six boxes on every change, so deleting a character also blanks its
                // box. With "123", boxes 0 to 2 show 1, 2 and 3 and boxes 3 to 5 are blank.
                int len = s.length();
                for (int i = 0; i < codeViews.length; i++) {
                    if (i < len) {
                        codeViews[i].setText(String.valueOf(s.charAt(i)));
                    } else {
                        codeViews[i].setText("");
                    }
                }
                // Fires on the change that makes the length 6. Clearing the field on resend does
                // not trigger it.
                if (len == 6) {
                    verifyCode();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etCode.requestFocus();
        PopupManager.showSoftInput();
    }

    @OnClick({R.id.iv_back, R.id.tv_resend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_resend:
                // Taps while canResend is false are ignored. Setting it false first stops a second
                // tap from sending again while the request is pending.
                if (canResend) {
                    canResend = false;
                    ApiClient.getInstance().doPoint("codeInput2", null);
                    ApiClient.getInstance().sendSms(phoneNumber, 2, 1, new ResponseCallback() {
                        @Override
                        public void onData(JsonObject data) {
                            // Removes any pending tick before restarting, so two countdown chains
                            // never run at once. Clearing etCode also blanks the six boxes through
                            // the watcher.
                            x.task().removeCallbacks(SmsCodeAct.this.countdownTask);
                            countdownSeconds = 60;
                            x.task().postDelayed(SmsCodeAct.this.countdownTask, 1000);
                            tvResend.setBackgroundResource(R.drawable.bg_sgl);
                            etCode.setText("");
                        }
                    });
                }
                break;
        }
    }

    private void verifyCode() {
        ApiClient.getInstance().doPoint("codeInput", null);
        String smsCode = etCode.getText().toString();
        // Only server errors are handled here. Code 10003 closes the screen. Any other code shows
        // the resend button and allows resending, with an extra toast for 20000.
        LoginHelper.loginWithPhone(phoneNumber, smsCode, new ResponseCallback() {
            @Override
            public void onServerError(int errCode, String errMsg, String data) {
                if (errCode == 10003) {
                    finish();
                } else {
                    if (errCode == 20000) {
                        AppHelper.showToastWithIcon("验证码错误");
                    }
                    canResend = true;
                    tvResend.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
