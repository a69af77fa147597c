// Stand-in for Tencent TUIKit MessageInfo (a chat row: the TIMMessage plus type, sender, text and send status).
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMMessage;

public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_IMAGE = 32;
    public static final int MSG_TYPE_CUSTOM = 128;
    public static final int MSG_TYPE_GROUP_SYSTEM = 256;
    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_SEND_FAIL = 3;

    private TIMMessage timMessage;
    private String fromUser = "";
    private boolean self;
    private boolean group;
    private int msgType;
    private int status = MSG_STATUS_SEND_SUCCESS;
    private Object extra = "";
    private long msgTime;
    private String dataPath;

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public void setTIMMessage(TIMMessage m) {
        timMessage = m;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String u) {
        fromUser = u;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int t) {
        msgType = t;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int s) {
        status = s;
    }

    /** Text shown for the message (its text, or a label such as "[图片]"). */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /** Seconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long t) {
        msgTime = t;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String p) {
        dataPath = p;
    }
}
