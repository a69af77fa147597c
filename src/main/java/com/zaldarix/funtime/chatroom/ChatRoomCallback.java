package com.zaldarix.funtime.chatroom;

import com.zaldarix.funtime.net.ResponseCallback;

/**
 * Answer to leaving the room from its exit dialog: whatever the server says, the loading view goes
 * and the room screen closes, which leaves the room.
 */
class ChatRoomCallback extends ResponseCallback {
    private final FunChatRoomAct activity;

    ChatRoomCallback(FunChatRoomAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.hideLoading();
        activity.finish();
    }
}
