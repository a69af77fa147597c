/*
 * Routes a red packet click: packets the user sent, or packets already marked with custom int 1,
 * only fetch their record list through RedpackStateCallback. Any other packet is grabbed through
 * RedpackClaimCallback, which fetches the same list afterwards.
 */
package com.zaldarix.funtime.chatroom;

import android.view.View;

import com.zaldarix.funtime.model.ChatMsg;
import com.zaldarix.funtime.net.ApiClient;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

class RedpackClickListener implements View.OnClickListener {
    /**
     * These fields are read by the callbacks: the bubble's MessageInfo and TIMMessage, the parsed
     * ChatMsg, and the drawer that leads back to the activity.
     */
    MessageInfo info;
    ChatMsg msg;
    FunChatAct.ChatMessageDrawer drawer;
    TIMMessage message;

    RedpackClickListener(FunChatAct.ChatMessageDrawer drawer, MessageInfo info, TIMMessage message, ChatMsg msg) {
        this.info = info;
        this.drawer = drawer;
        this.message = message;
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        if (info.isSelf() || message.getCustomInt() == 1) {
            ApiClient.getInstance().getRecordListByRedId(msg.redpackId, new RedpackStateCallback(this));
        }
        else {
            ApiClient.getInstance().grabRedpacket(msg.redpackId, new RedpackClaimCallback(this));
        }
    }
}
