/*
 * Handles a successful stand response by hiding the hit and stand buttons, showing a
 * wait-for-the-end message in the listener's text view and stopping the countdown warning sound.
 * It reaches the panel through StandClickListener.
 */
package com.zaldarix.funtime.chatroom.adapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.R;

import com.zaldarix.funtime.net.ResponseCallback;

class StandCallback extends ResponseCallback {
    final StandClickListener clickListener;

    StandCallback(StandClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onData(JsonObject data) {
        // 隐藏操作按钮
        clickListener.panel.controlView.findViewById(R.id.tvStand).setVisibility(View.GONE);
        clickListener.panel.controlView.findViewById(R.id.tvHit).setVisibility(View.GONE);
        clickListener.textView.setText("你已停牌，请等待游戏结束");
        clickListener.textView.setVisibility(View.VISIBLE);
        // Stops the countdown warning, because after standing the user has nothing left to do this
        // round.
        clickListener.panel.stopSound();

    }
}
