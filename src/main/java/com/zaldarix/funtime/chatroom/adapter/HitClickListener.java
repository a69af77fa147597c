/*
 * Sends the current user's hit request for the panel's room, with a HitCallback that updates the
 * controls when the server answers.
 */
package com.zaldarix.funtime.chatroom.adapter;

import android.view.View;
import android.widget.TextView;

import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;

class HitClickListener implements View.OnClickListener {
    final Game21Panel panel ;
    final TextView textView;


    HitClickListener(Game21Panel panel, TextView textView) {
        this.panel = panel;
        this.textView =textView;
    }

    @Override
    public void onClick(View v) {
        // The seat is sent 1-based, so the host's 9 becomes 10; a user not seated sends 0.
        ApiClient.getInstance().doGetPoker(  panel.room.getId(), panel.findSeatIndex(User.get().getId())+1, new HitCallback(this) );
    }
}
