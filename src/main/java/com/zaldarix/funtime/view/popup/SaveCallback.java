/*
 * After a successful rename request, writes the new name into the edit window's tag at the saved
 * position, refreshes that row, closes the rename popup and posts MsgEvent 139.
 */
package com.zaldarix.funtime.view.popup;

import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ResponseCallback;
import com.google.gson.JsonObject;

class SaveCallback extends ResponseCallback {
    final SaveClickListener clickListener;
    final String name;


    SaveCallback(SaveClickListener clickListener, String name) {
        this.clickListener = clickListener;
        this.name = name;
    }

    @Override
    public void onData(JsonObject data) {
        // Uses the index captured when the popup opened, so the row at that index is the one
        // renamed.
        clickListener.outer.tagAdapter.getItem(clickListener.position).tagName = name;
        clickListener.outer.tagAdapter.notifyItemChanged(clickListener.position);
        clickListener.dialog.dismiss();
        new MsgEvent(139).post();
    }
}
