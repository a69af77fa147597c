/*
 * Shows a red packet's record after a grab, reaching the chat activity through the claim callback,
 * click listener and drawer chain.
 */
package com.zaldarix.funtime.chatroom;

import com.zaldarix.funtime.model.RedPack;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

class RedpackClaimResultCallback extends ResponseCallback {

    final RedpackClaimCallback claimCallback;

    RedpackClaimResultCallback(RedpackClaimCallback callback) {
        claimCallback = callback;
    }

    @Override
    public void onData(JsonObject data) {
        RedPack pack = new Gson().fromJson(data.get("redpacket"), RedPack.class);
        PopupManager.getInstance().showRedPackResult(claimCallback.clickListener.drawer.chat.activity, claimCallback.clickListener.drawer.chat.rootLayout, pack, true);
        // Any state but 1 sets custom int 1, so the next click only queries records. States 2 and
        // 3 set the status text, others keep the old text, and updateMessage redraws the bubble.
        if (pack.state != 1) {
            claimCallback.clickListener.message.setCustomInt(1);
            if (pack.state == 2) claimCallback.clickListener.message.setCustomStr("已抢完");
            else if (pack.state == 3) claimCallback.clickListener.message.setCustomStr("已过期");
            claimCallback.clickListener.drawer.chat.chatLayout.getChatManager().updateMessage(claimCallback.clickListener.info);
        }
    }
}
