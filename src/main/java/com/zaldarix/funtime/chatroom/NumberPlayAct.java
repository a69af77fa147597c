/*
 * Shows a start button that asks the server to open the number game in the current room; on
 * success it posts a MsgEvent with code 133 and closes the screen.
 */
package com.zaldarix.funtime.chatroom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.google.gson.JsonObject;

public class NumberPlayAct extends RoomFloatAct {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_play);
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The room id comes from the stored "current_rid" preference and falls back to the
                // user's own room id when none is stored.
                ApiClient.getInstance().openGame123(PrefsHelper.getInstance().getInt("current_rid", User.get().getRoomId()), new ResponseCallback() {
                    @Override
                    public void onData(JsonObject object) {
                        // Only the success path posts the event and closes the screen.
                        new MsgEvent(133).post();
                        finish();
                    }

                });
            }
        });
    }
}
