// Stand-in for Tencent TUIKit ConversationProvider (the conversation rows; notifies the attached adapter).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;

import java.util.ArrayList;
import java.util.List;

public class ConversationProvider implements IConversationProvider {
    private final ArrayList<ConversationInfo> dataSource = new ArrayList<>();
    private IConversationAdapter adapter;

    @Override
    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<ConversationInfo> list) {
        dataSource.clear();
        if (list != null) dataSource.addAll(list);
        changed();
    }

    public boolean addConversations(List<ConversationInfo> list) {
        dataSource.addAll(list);
        changed();
        return true;
    }

    /** Replaces rows with the same id, adds the others. */
    public boolean updateConversations(List<ConversationInfo> list) {
        for (ConversationInfo info : list) {
            int i = indexOf(info.getId());
            if (i >= 0) dataSource.set(i, info);
            else dataSource.add(info);
        }
        changed();
        return true;
    }

    public void deleteConversation(int index) {
        if (index >= 0 && index < dataSource.size()) dataSource.remove(index);
        changed();
    }

    public void deleteConversation(String id) {
        deleteConversation(indexOf(id));
    }

    public void clear() {
        dataSource.clear();
        changed();
    }

    private int indexOf(String id) {
        for (int i = 0; i < dataSource.size(); i++) if (id != null && id.equals(dataSource.get(i).getId())) return i;
        return -1;
    }

    @Override
    public void attachAdapter(IConversationAdapter adapter) {
        this.adapter = adapter;
    }

    private void changed() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
