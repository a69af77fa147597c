/*
 * Handles a successful hit response by hiding the hit and stand buttons, showing a waiting message
 * in the listener's text view and stopping the countdown warning sound. It reaches the panel
 * through HitClickListener.
 */
package com.zaldarix.funtime.chatroom.adapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.R;

import com.zaldarix.funtime.net.ResponseCallback;

class HitCallback extends ResponseCallback {
    final HitClickListener clickListener;

    HitCallback(HitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onData(JsonObject data) {
        clickListener.panel.controlView.findViewById(R.id.tvStand).setVisibility(View.GONE);
        clickListener.panel.controlView.findViewById(R.id.tvHit).setVisibility(View.GONE);
        clickListener.textView.setText("你已要牌，请等待其他玩家");
        clickListener.textView.setVisibility(View.VISIBLE);
        // Stops the countdown warning, since the user no longer needs to act this round.
        clickListener.panel.stopSound();
    }
}
