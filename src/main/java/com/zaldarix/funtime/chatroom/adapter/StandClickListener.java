/*
 * Sends the current user's stand request for the panel's room, with a StandCallback that updates
 * the controls when the server answers.
 */
package com.zaldarix.funtime.chatroom.adapter;

import android.view.View;
import android.widget.TextView;

import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;

class StandClickListener implements View.OnClickListener {
    final Game21Panel panel;
    final TextView textView;

    StandClickListener(Game21Panel panel, TextView textView) {
        this.panel = panel;
        this.textView =textView;
    }

    @Override
    public void onClick(View v) {
        // The seat is sent 1-based as the server expects; a user who is not seated is sent as 0.
        ApiClient.getInstance().doStopPoker(  panel.room.getId(), panel.findSeatIndex(User.get().getId())+1, new StandCallback(this) );
    }
}
