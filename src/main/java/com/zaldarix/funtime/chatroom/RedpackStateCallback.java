/*
 * Shows a red packet's record without grabbing it, for packets the user sent or already marked
 * done.
 */
package com.zaldarix.funtime.chatroom;

import com.zaldarix.funtime.model.RedPack;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

class RedpackStateCallback extends ResponseCallback {

    final RedpackClickListener clickListener;

    RedpackStateCallback(RedpackClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onData(JsonObject data) {
        RedPack pack = new Gson().fromJson(data.get("redpacket"), RedPack.class);
        PopupManager.getInstance().showRedPackResult(clickListener.drawer.chat.activity, clickListener.drawer.chat.rootLayout, pack, true);
        // A state other than 1 marks the message with custom int 1. State 2 or 3 sets the bubble's
        // status text, any other state keeps the old text, and updateMessage makes
        // ChatMessageDrawer redraw it dimmed.
        if (pack.state != 1) {
            clickListener.message.setCustomInt(1);
            if (pack.state == 2) clickListener.message.setCustomStr("已抢完");
            else if (pack.state == 3) clickListener.message.setCustomStr("已过期");
            clickListener.drawer.chat.chatLayout.getChatManager().updateMessage(clickListener.info);
        }
    }
}
