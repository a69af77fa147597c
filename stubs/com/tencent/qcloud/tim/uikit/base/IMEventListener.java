// Stand-in for Tencent TUIKit IMEventListener (IM events the app registers for; all default to doing nothing).
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public abstract class IMEventListener {
    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onConnected() {
    }

    public void onDisconnected(int code, String desc) {
    }

    public void onRefreshConversation(List<TIMConversation> conversations) {
    }

    public void onNewMessages(List<TIMMessage> msgs) {
    }
}
