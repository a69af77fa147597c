/*
 * When tag deletion succeeds, removes the confirmed tag from MusicManager and from the edit
 * window's adapter, then posts MsgEvent 139.
 */
package com.zaldarix.funtime.view.popup;

import com.zaldarix.funtime.chatroom.manager.MusicManager;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ResponseCallback;
import com.google.gson.JsonObject;

class DeleteCallback extends ResponseCallback {
    final DeleteConfirmListener confirmListener;

    DeleteCallback(DeleteConfirmListener listener) {
        confirmListener = listener;
    }

    @Override
    public void onData(JsonObject data) {
        // The item is read before the adapter removal, because afterwards the same position holds
        // the next tag.
        MusicManager.getInstance().removeTag(confirmListener.listener.outer.tagAdapter.getItem(confirmListener.position));
        confirmListener.listener.outer.tagAdapter.remove(confirmListener.position);
        new MsgEvent(139).post();
    }
}
