/*
 * Runs a one-to-one match screen: on open it fetches price data and shows a tips dialog, and
 * confirming the dialog stores the chosen match type and sends a match request. A successful match
 * joins the returned room and closes the screen, while a wait reply (code 80051) or a failed join
 * starts a countdown. Balance error codes open recharge or exchange dialogs. setMatchingState
 * switches between the match button and the countdown, and matchType is shared between the dialog
 * callbacks and requestMatch, so the button sends the last chosen type again.
 */
package com.zaldarix.funtime.chatroom;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.model.MatchBean;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.zaldarix.funtime.view.dialog.main.MainTipsDialog;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 1v1匹配(红线匹配)
 */
public class MatchingAct extends RoomFloatAct {
    /**
     * Set once the price dialog is shown; the balance-error branches read its selected price and
     * balances, and they are skipped while it is null.
     */
    private MainTipsDialog tipsDialog;
    /**
     * Stays 0 until a dialog callback stores the user's choice.
     */
    private int matchType;
    private TextView       statusText;
    private TextView       countdownText;
    /**
     * Holds the latest countdown; cancelCountdown stops only this one.
     */
    private CountDownTimer countDownTimer;
    private TextView       matchButton;
    private TextView cancelButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lt_activity_matching_user);

        initViews();
        loadMatchInfo();
    }

    private void initViews() {
        ImageView ivBg = findViewById(R.id.iv_bg);
        cancelButton = findViewById(R.id.btn_cancel);
        matchButton = findViewById(R.id.btn_match);

        countdownText = findViewById(R.id.tv_countdown);
        statusText = findViewById(R.id.tv_status_text);
        Glide.with(this).load(R.drawable.lt_icon_match_bg).into(ivBg);



        // Stops any countdown before closing so that no tick touches the views afterwards.
        cancelButton.setOnClickListener(v -> {
            cancelCountdown();
            finish();
        });

        matchButton.setOnClickListener(v -> {
            requestMatch();
        });
    }

    private void loadMatchInfo() {
        // onData is left empty; the raw response body is handled in onSuccess instead.
        ApiClient.getInstance().get1v1Price(new ResponseCallback() {
            @Override
            public void onData(JsonObject object) {
            }

            @Override
            public void onServerError(int errorCode, String msg, String errorInfo) {
                // If prices cannot be loaded, the screen resets and closes.
                cancelCountdown();
                setMatchingState(true);
                finish();
            }

            @Override
            public void onSuccess(String responseStr) {
                JsonParser jp = new JsonParser();
                // The casts expect the body to be a JSON object whose "data" member is also an
                // object; anything else throws ClassCastException.
                JsonObject jo = (JsonObject) jp.parse(responseStr);
                JsonObject dataJObject = (JsonObject) jo.get("data");
                showTipsDialog(dataJObject);
            }
        });
    }

    /**
     * 请求匹配
     */
    private void requestMatch() {
        ApiClient.getInstance().doMatch(matchType, new ResponseCallback() {
            @Override
            public void onServerError(int errorCode, String msg, String errorInfo) {
                // Code 80051 carries a JSON MatchBean in msg, which is parsed like a success body
                // but leads to a countdown instead of a room join.
                if (errorCode == 80051) {
                    handleMatchResult(msg, false);
                } else if (errorCode == 10014 && tipsDialog != null) {
                    DialogFactory.getInstance().showRechargeDialog(activity, new String[]{
                            String.format("私密匹配需要%s", tipsDialog.selectedPrice.amount),
                            String.format("目前账户余额：%s钻", tipsDialog.priceData.blueAmount),
                    });
                    cancelCountdown();
                    setMatchingState(true);
                } else if (errorCode == 10037 && tipsDialog != null) {
                    PopupManager.getInstance().showExchangeDialog(activity, new String[]{
                            String.format("私密匹配需要%s", tipsDialog.selectedPrice.amount),
                            String.format("目前账户余额：%s金币", tipsDialog.priceData.goldAmount),
                    });
                    cancelCountdown();
                    setMatchingState(true);
                } else {
                    cancelCountdown();
                    setMatchingState(true);
                    // Other codes reset the screen and then use the base callback's error
                    // handling.
                    super.onServerError(errorCode, msg, errorInfo);
                }

            }

            @Override
            public void onData(JsonObject object) {
                super.onData(object);
                // A null body is ignored and leaves the screen as it is.
                if (object == null) return;
                handleMatchResult(object.toString(), true);
            }
        });
    }

    private void handleMatchResult(String result, boolean isSuccess) {
        final MatchBean matchBean = new Gson().fromJson(result, MatchBean.class);
        // Both paths need a MatchBean, so a null parse result ends handling without any change.
        if (matchBean == null) return;
        if (!isSuccess) {
            startCountdown(matchBean.msg, matchBean.matchSeconds);
        } else {
            // Joins matchBean.roomId with matchType; joinFailed stops onFinished from closing the
            // screen after a server error, so the countdown can run.
            RoomManager.getInstance().joinRoom(MatchingAct.this, false, matchBean.roomId, "", 1, matchType, new ResponseCallback() {
                private boolean joinFailed;

                @Override
                public void onServerError(int errorCode, String msg, String errorInfo) {
                    super.onServerError(errorCode, msg, errorInfo);
                    joinFailed = true;
                    startCountdown(matchBean.msg, matchBean.matchSeconds);
                }

                @Override
                public void onData(JsonObject object) {
                    super.onData(object);
                    finish();
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    if (!joinFailed) {
                        finish();
                    }
                }
            });
        }


    }

    /**
     * 显示匹配信息
     */
    private void showTipsDialog(JsonObject jsonObject) {

        tipsDialog = MainTipsDialog.showTips(MatchingAct.this, jsonObject, new MainTipsDialog.OnPriceSelectedListener() {
            @Override
            public void onDismissed(int type) {
                matchType = type;
                cancelCountdown();
                setMatchingState(true);
            }

            @Override
            public void onConfirmed(int type) {
                matchType = type;
                requestMatch();
            }
        });
    }

    /**
     * delay is a count of seconds as a decimal string; for example, "30" gives a 30000 ms timer
     * that ticks each second, with the match button hidden until onFinish restores it.
     */
    private void startCountdown(final String msg, String delay) {
        setMatchingState(false);
        countDownTimer = new CountDownTimer(Integer.parseInt(delay) * 1000, 1000) {
            @Override
            public void onTick(long l) {
                statusText.setVisibility(View.GONE);
                // Shows the message followed by the whole seconds left; for example, 29999 ms
                // remaining shows msg followed by "29秒".
                countdownText.setText(msg + (l / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                setMatchingState(true);
            }
        };
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * true shows the match button with its status text, and false hides the button and shows the
     * countdown; statusText is always made visible here, though onTick hides it again.
     */
    private void setMatchingState(boolean isMatching) {
        matchButton.setVisibility(isMatching ? View.VISIBLE : View.GONE);
        countdownText.setVisibility(isMatching ? View.GONE : View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(isMatching ? "红线已用完，月老紧急采购中" : "小仙女正在路上...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that its callbacks cannot touch the views of a destroyed activity.
        cancelCountdown();
    }

}
