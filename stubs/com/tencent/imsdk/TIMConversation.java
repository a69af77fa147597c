// Stand-in for Tencent IM SDK TIMConversation: local history and unread count, sending through the relay (POST /im/send).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    final TIMConversationType type;
    final String peer;
    final List<TIMMessage> msgs = new ArrayList<>();
    long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public TIMMessage getLastMsg() {
        return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().send(this, msg, cb);
    }

    /** Marks every message read (the message argument is ignored, as for a whole-conversation report). */
    public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
        unread = 0;
        TIMManager.getInstance().main.post(() -> {
            if (cb != null) cb.onSuccess();
        });
    }

    /** Up to count stored messages older than lastMsg (all when null), newest first. */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        int end = lastMsg == null ? msgs.size() : Math.max(0, msgs.indexOf(lastMsg));
        List<TIMMessage> out = new ArrayList<>();
        for (int i = end - 1; i >= 0 && out.size() < count; i--) out.add(msgs.get(i));
        TIMManager.getInstance().main.post(() -> cb.onSuccess(out));
    }
}
