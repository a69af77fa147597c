// Stand-in for Tencent TUIKit IConversationProvider (data behind the conversation list).
package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

public interface IConversationProvider {
    List<ConversationInfo> getDataSource();

    void attachAdapter(IConversationAdapter adapter);
}
