// Stand-in for Tencent TUIKit ChatProvider (the rows of the open chat, feeding the message list adapter).
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.support.v7.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatProvider {
    private final List<MessageInfo> dataSource = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;

    public List<MessageInfo> getDataSource() {
        return dataSource;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public boolean addMessageInfo(MessageInfo info) {
        dataSource.add(info);
        if (adapter != null) adapter.notifyItemInserted(dataSource.size() - 1);
        return true;
    }

    public boolean updateMessageInfo(MessageInfo info) {
        int i = dataSource.indexOf(info);
        if (i >= 0 && adapter != null) adapter.notifyItemChanged(i);
        return i >= 0;
    }

    /** Empties the rows (the app's addition to TUIKit, used when history is cleared). */
    public void clear1() {
        dataSource.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
