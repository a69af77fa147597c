/*
 * Builds and caches the private-chat conversation list. loadConversationList reads IM's
 * conversations, keeps the one-to-one ones, wraps them in a provider and, when there are peers,
 * fills in profile nicknames and faces before answering. The provider is served again until
 * forceRefresh is set, which deleteConversation and onRefreshConversation do before posting event
 * 117 so that listeners load again.
 */
package com.zaldarix.funtime.chatroom.manager;

import android.text.TextUtils;

import com.zaldarix.funtime.model.event.MsgEvent;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The private-chat conversation list over IM. Rows carry the peer's IM nickname and face when IM
 * knows them; the "testapp" ping conversation is left out. A list changed by IM or by a delete is
 * reloaded through event 117.
 */
public class MsgManager {
    private static final MsgManager instance = new MsgManager();
    /**
     * When true, the next load rebuilds the list instead of reusing provider.
     */
    public boolean forceRefresh;
    private ConversationProvider provider;

    public static MsgManager getInstance() {
        return instance;
    }

    public void loadConversationList(final IUIKitCallBack callBack) {
        // This cached path answers synchronously with the old provider.
        if (provider != null && !forceRefresh) {
            callBack.onSuccess(provider);
            return;
        }
        // Cleared before the rebuild, so a later load reuses this result unless something sets the
        // flag again.
        forceRefresh = false;
        final List<ConversationInfo> infos = new ArrayList<>();
        List<String> peers = new ArrayList<>();
        List<TIMConversation> conversations = TIMManager.getInstance().getConversationList();
        if (conversations != null) {
            for (TIMConversation c : conversations) {
                if (c.getType() == TIMConversationType.C2C && !TextUtils.equals("testapp", c.getPeer())) {
                    infos.add(toInfo(c));
                    peers.add(c.getPeer());
                }
            }
        }
        final ConversationProvider p = new ConversationProvider();
        p.setDataSource(infos);
        // Cached before the profiles arrive, so a load in between gets this same provider, whose
        // titles may still be peer ids.
        provider = p;
        if (peers.isEmpty()) {
            callBack.onSuccess(p);
            return;
        }
        // If the profile request fails, the callback still gets the rows, titled by peer id and
        // without icons.
        TIMFriendshipManager.getInstance().getUsersProfile(peers, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onSuccess(p);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                // A nested scan matches each profile to rows by id, and an empty nickname or face
                // leaves the defaults from toInfo in place.
                for (TIMUserProfile profile : profiles) {
                    for (ConversationInfo info : infos) {
                        if (TextUtils.equals(info.getId(), profile.getIdentifier())) {
                            if (!TextUtils.isEmpty(profile.getNickName())) {
                                info.setTitle(profile.getNickName());
                            }
                            if (!TextUtils.isEmpty(profile.getFaceUrl())) {
                                List<Object> icons = new ArrayList<>();
                                icons.add(profile.getFaceUrl());
                                info.setIconUrlList(icons);
                            }
                        }
                    }
                }
                callBack.onSuccess(p);
            }
        });
    }

    public void deleteConversation(int position, ConversationInfo info) {
        TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, info.getId());
        forceRefresh = true;
        new MsgEvent(117).post();
    }

    public void onRefreshConversation(List<TIMConversation> conversations) {
        forceRefresh = true;
        new MsgEvent(117).post();
    }

    private ConversationInfo toInfo(TIMConversation c) {
        ConversationInfo info = new ConversationInfo();
        info.setId(c.getPeer());
        info.setTitle(c.getPeer());
        // The long unread count is cast to int.
        info.setUnRead((int) c.getUnreadMessageNum());
        info.setIconUrlList(new ArrayList<>());
        TIMMessage last = c.getLastMsg();
        if (last != null) {
            info.setLastMessage(MessageInfoUtil.TIMMessage2MessageInfo(last, false));
        }
        return info;
    }
}
