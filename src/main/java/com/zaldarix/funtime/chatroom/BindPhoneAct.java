/*
 * Binds a new phone number, or changes the current one, through SMS verification. The intent's
 * key_type picks the mode: start passes 2 for changing, 3 binds, and a missing extra defaults to
 * 4, which also binds. Sending a code calls sendSms and starts a 60-second countdown run by
 * countdownTask on the xUtils task controller; while it runs, canSendSms blocks resending, and
 * finish cancels it. Submitting calls bindPhone or updatePhoneNumber, and on success posts
 * MsgEvents 132 and 119 carrying the phone, then closes.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.JsonObject;

import org.xutils.x;

/**
 * 绑定手机号
 */
public class BindPhoneAct extends RoomFloatAct {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_sendSms)
    TextView tvSendSms;

    /**
     * 2 means change, while 3 and 4 mean bind. It is read once in onCreate and checked again on
     * submit.
     */
    int bindType;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_about)
    TextView tv_about;

    /**
     * Passed to sendSms. It is 1 for the first request, becomes 2 after any successful send, and
     * is never reset.
     */
    int smsStage = 1;
    /**
     * False while the countdown runs, so taps on the send button do nothing.
     */
    boolean canSendSms = true;
    int countdownSeconds = 60;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindPhoneAct.class)
                .putExtra("key_type", 2));
    }


    @Override
    public void finish() {
        // Stops the pending countdown so that it does not keep reposting itself after the screen
        // closes.
        x.task().removeCallbacks(countdownTask);
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_phone);
        ButterKnife.bind(this);
        bindType = getIntent().getIntExtra("key_type", 4);
        if (bindType == 2) {
            //修改手机号
            setupTitleBar(AppHelper.getStringRes(R.string.change_phone_num_title));
            tv_phone.setVisibility(View.VISIBLE);
            tv_phone.setText(String.format(AppHelper.getStringRes(R.string.phone_num_already), User.get().getPhoneNumber()));
            tv_about.setText(R.string.change_phone_num_about);
        } else if(bindType == 3) {
            tv_phone.setVisibility(View.GONE);
            setupTitleBar(AppHelper.getStringRes(R.string.bind_phone_num));
        }   else {

            //绑定手机号
            tv_phone.setVisibility(View.GONE);
            setupTitleBar(AppHelper.getStringRes(R.string.bind_phone_num));
        }


        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button color reacts to the length; whether a send actually happens is
                // decided in onViewClicked.
                if (s.length() == 11) {
                    tvSendSms.setBackgroundResource(R.drawable.f8ee69_corner10);
                } else {
                    tvSendSms.setBackgroundResource(R.drawable.ccc_corner10);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    @OnClick({R.id.tv_sendSms, R.id.submit})
    public void onViewClicked(View view) {
        final String phone = etPhone.getText().toString().trim();
        // Both buttons require exactly 11 characters after trimming. For example, "138 " trims to
        // 3 characters and is rejected, while an 11-digit entry passes.
        if (phone.length() != 11) {
            AppHelper.showToastWithIcon(AppHelper.getStringRes(R.string.input_phone_hint));
            return;
        }

        switch (view.getId()) {
            case R.id.tv_sendSms:
                if (canSendSms) {
                    ApiClient.getInstance().sendSms(phone, smsStage, 4, new ResponseCallback() {
                        @Override
                        public void onData(JsonObject obj) {
                            // Clearing any queued tick before posting keeps a single countdown
                            // chain, so the seconds never drop by two at a time.
                            x.task().removeCallbacks(countdownTask);
                            countdownSeconds = 60;
                            canSendSms = false;
                            // The first tick, after one second, shows 59. After 60 ticks the count
                            // reaches 0, sending is enabled again, and the counter is reset to 60.
                            x.task().postDelayed(countdownTask, 1000);
                            smsStage = 2;
                            tvSendSms.setBackgroundResource(R.drawable.ccc_corner10);
                            etCode.setText("");
                        }
                    });
                }
                break;
            case R.id.submit:
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    AppHelper.showToastWithIcon(AppHelper.getStringRes(R.string.input_sms_hint));
                    return;
                }

                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onData(JsonObject obj) {
                        // Code 132 makes AcountAct open the certification screen; both events
                        // carry the verified phone.
                        new MsgEvent(132).
                                setData(phone).post();
                        new MsgEvent(119).
                                setData(phone).post();
                        finish();
                    }
                };
                // Every bindType other than 3 or 4, including the 2 that start passes, takes the
                // change-number request.
                if (bindType == 3 || bindType == 4) {
                    ApiClient.getInstance().bindPhone(phone, code, callback);
                }
                //修改手机号
                else {
                    ApiClient.getInstance().updatePhoneNumber(phone, code, callback);
                }
                break;
        }
    }

    /**
     * Each run counts down one second and reschedules itself while time remains. At zero it
     * restores the resend label and the enabled color.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds -= 1;
            if (countdownSeconds > 0) {
                tvSendSms.setText(String.format("重新发送%ss", countdownSeconds));
                x.task().postDelayed(countdownTask, 1000);
                canSendSms = false;
            } else {
                countdownSeconds = 60;
                canSendSms = true;
                tvSendSms.setText("重新发送");
                tvSendSms.setBackgroundResource(R.drawable.f8ee69_corner10);
            }
        }
    };

}
