// Stand-in for the app-modified TUIKit ConversationInfo (a conversation-list row, with the app's sys/level/sex fields).
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationInfo {
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_CUSTOM = 2;

    public boolean isSys;
    public String sysText;
    public boolean sysRead;
    public long sysTime;
    public String levelUrl;
    public int sex;

    private int type = TYPE_COMMON;
    private String id;
    private String title;
    private boolean group;
    private int unRead;
    private List<Object> iconUrlList = new ArrayList<>();
    private MessageInfo lastMessage;
    private long lastMessageTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    @SuppressWarnings("unchecked")
    public void setIconUrlList(List iconUrlList) {
        this.iconUrlList = iconUrlList == null ? new ArrayList<>() : iconUrlList;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long t) {
        lastMessageTime = t;
    }
}
