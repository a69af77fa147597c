/*
 * Hosts MsgListFrg in a window with a close button, and start launches it from any Context; finish
 * is overridden to play a slide-out animation when the window closes.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.frg.MsgListFrg;

public class MsgListWindowAct extends RoomFloatAct {

    public static void start(Context context) {
        Intent intent = new Intent(context, MsgListWindowAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list_window);
        MsgListFrg msgListFrg = new MsgListFrg();
        // replace puts a new fragment into fl_container and removes whatever fragment was there,
        // so recreating the activity does not stack copies.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, msgListFrg).commit();
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so that this pair of animations applies to the closing
        // transition, which slides the window out to the right.
        overridePendingTransition(2130771985, R.anim.slide_out_to_right);
    }
}
