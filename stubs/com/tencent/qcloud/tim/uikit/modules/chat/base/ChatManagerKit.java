// Stand-in for Tencent TUIKit ChatManagerKit: loads the open chat from the IM stand-in, sends, and takes its incoming messages.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.List;

public class ChatManagerKit implements TIMMessageListener {
    public ChatProvider mCurrentProvider;
    private ChatInfo chatInfo;

    public void setCurrentChatInfo(ChatInfo info) {
        chatInfo = info;
        TIMConversation conversation = conversation();
        ChatProvider provider = new ChatProvider();
        mCurrentProvider = provider;
        // All local messages are loaded in one call and the server is never asked, whereas TUIKit
        // loads chat history page by page as the list scrolls.
        conversation.getLocalMessage(Integer.MAX_VALUE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                for (int i = msgs.size() - 1; i >= 0; i--) provider.addMessageInfo(MessageInfoUtil.TIMMessage2MessageInfo(msgs.get(i), isGroup()));
            }
        });
        conversation.setReadMessage(null, null);
        TIMManager.getInstance().addMessageListener(this);
    }

    public ChatInfo getCurrentChatInfo() {
        return chatInfo;
    }

    /** Looked up each time: a deleted conversation comes back as a new one. */
    private TIMConversation conversation() {
        return TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
    }

    private boolean isGroup() {
        return chatInfo != null && chatInfo.getType() == TIMConversationType.Group;
    }

    public void sendMessage(MessageInfo info, boolean retry, IUIKitCallBack callBack) {
        if (chatInfo == null) {
            callBack.onError("ChatManagerKit", 6004, "no chat open");
            return;
        }
        info.setSelf(true);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        if (retry) mCurrentProvider.updateMessageInfo(info);
        else mCurrentProvider.addMessageInfo(info);
        ChatProvider provider = mCurrentProvider;
        conversation().sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                provider.updateMessageInfo(info);
                callBack.onError("ChatManagerKit", code, desc);
            }

            @Override
            public void onSuccess(TIMMessage m) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                info.setFromUser(m.getSender());
                info.setMsgTime(m.timestamp());
                provider.updateMessageInfo(info);
                callBack.onSuccess(info);
            }
        });
    }

    public void updateMessage(MessageInfo info) {
        if (mCurrentProvider != null) mCurrentProvider.updateMessageInfo(info);
    }

    /** Incoming messages of the open chat become rows and count as read. */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        boolean mine = false;
        for (TIMMessage m : msgs) {
            TIMConversation c = m.getConversation();
            if (chatInfo != null && c.getType() == chatInfo.getType() && c.getPeer().equals(chatInfo.getId()) && mCurrentProvider != null) {
                mCurrentProvider.addMessageInfo(MessageInfoUtil.TIMMessage2MessageInfo(m, isGroup()));
                mine = true;
            }
        }
        if (mine) conversation().setReadMessage(null, null);
        return false;
    }

    public void destroyChat() {
        TIMManager.getInstance().removeMessageListener(this);
    }
}
