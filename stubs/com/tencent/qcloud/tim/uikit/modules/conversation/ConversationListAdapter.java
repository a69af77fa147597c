// Stand-in for Tencent TUIKit ConversationListAdapter (rows from an IConversationProvider; the app subclasses it).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends IConversationAdapter {
    private List<ConversationInfo> dataSource = new ArrayList<>();
    protected ConversationListLayout.OnItemClickListener mOnItemClickListener;
    protected ConversationListLayout.OnItemLongClickListener mOnItemLongClickListener;

    @Override
    public void setDataProvider(IConversationProvider provider) {
        dataSource = provider == null ? new ArrayList<>() : provider.getDataSource();
        if (provider != null) provider.attachAdapter(this);
        notifyDataSetChanged();
    }

    @Override
    public ConversationInfo getItem(int position) {
        return position >= 0 && position < dataSource.size() ? dataSource.get(position) : null;
    }

    public void addItem(int position, ConversationInfo info) {
        dataSource.add(position, info);
        notifyDataSetChanged(); // rows keep the position they were bound at: every row is bound again
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        ConversationInfo info = getItem(position);
        return info == null ? ConversationInfo.TYPE_COMMON : info.getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // In this stub every view type gets a ConversationCustomHolder around a bare TextView,
        // which shows only the title. TUIKit's adapter instead inflates row layouts and uses a
        // separate common holder for TYPE_COMMON rows.
        ConversationBaseHolder holder = new ConversationCustomHolder(new TextView(parent.getContext()));
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConversationInfo info = getItem(position);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, position, info);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mOnItemLongClickListener != null) mOnItemLongClickListener.OnItemLongClick(v, position, info);
            return mOnItemLongClickListener != null;
        });
        ((ConversationBaseHolder) holder).layoutViews(info, position);
    }

    public void setOnItemClickListener(ConversationListLayout.OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void setOnItemLongClickListener(ConversationListLayout.OnItemLongClickListener l) {
        mOnItemLongClickListener = l;
    }
}
