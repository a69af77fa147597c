// Stand-in for Tencent TUIKit MessageLayoutUI (the chat's message list view and its listeners).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;

public class MessageLayoutUI extends RecyclerView {
    protected MessageLayout.OnItemClickListener mOnItemClickListener;
    protected IOnCustomMessageDrawListener mOnCustomMessageDrawListener;

    public MessageLayoutUI(Context context) {
        this(context, null);
    }

    public MessageLayoutUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOnItemClickListener(MessageLayout.OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public MessageLayout.OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener l) {
        mOnCustomMessageDrawListener = l;
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public IOnCustomMessageDrawListener getOnCustomMessageDrawListener() {
        return mOnCustomMessageDrawListener;
    }
}
