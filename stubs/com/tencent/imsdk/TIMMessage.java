// Stand-in for Tencent IM SDK TIMMessage: elements plus the local custom int/str, sender, seq and time.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    String msgId = UUID.randomUUID().toString();
    String sender = "";
    boolean self;
    long seq;
    long time = System.currentTimeMillis() / 1000;
    TIMConversation conversation;
    private int customInt;
    private String customStr = "";
    private TIMMessageOfflinePushSettings pushSettings;

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    /** Deletes the message from its local conversation. */
    public boolean remove() {
        return conversation != null && conversation.msgs.remove(this);
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int v) {
        customInt = v;
    }

    public String getCustomStr() {
        return customStr;
    }

    public void setCustomStr(String s) {
        customStr = s;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings s) {
        pushSettings = s;
    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return pushSettings;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getSeq() {
        return seq;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    public TIMConversation getConversation() {
        return conversation;
    }
}
