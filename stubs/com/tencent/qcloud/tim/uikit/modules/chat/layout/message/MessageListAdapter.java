// Stand-in for Tencent TUIKit MessageListAdapter: draws chat rows (avatar + bubble; text, image, or the app's custom drawer).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Rebuilds each row's views by hand on every bind, using one plain row type for all messages.
 * TUIKit's adapter instead uses a separate view holder class for each message type, such as text,
 * image and custom.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final MessageLayoutUI layout;
    private final ChatProvider provider;

    public MessageListAdapter(MessageLayoutUI layout, ChatProvider provider) {
        this.layout = layout;
        this.provider = provider;
        provider.setAdapter(this);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                layout.scrollToPosition(getItemCount() - 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return provider.getDataSource().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageInfo info = provider.getDataSource().get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        Context c = row.getContext();
        int dp = (int) c.getResources().getDisplayMetrics().density;
        row.removeAllViews();
        row.setPadding(8 * dp, 6 * dp, 8 * dp, 6 * dp);
        row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);

        ImageView avatar = new ImageView(c);
        avatar.setBackgroundColor(Color.LTGRAY);
        TIMUserProfile p = TIMFriendshipManager.getInstance().queryUserProfile(info.getFromUser());
        if (p != null && !p.getFaceUrl().isEmpty()) Glide.with(c.getApplicationContext()).load(p.getFaceUrl()).into(avatar);
        MessageLayout.OnItemClickListener click = layout.getOnItemClickListener();
        avatar.setOnClickListener(v -> {
            if (click != null) click.onUserIconClick(v, holder.getAdapterPosition(), info);
        });
        LinearLayout bubble = new LinearLayout(c);
        bubble.setPadding(10 * dp, 8 * dp, 10 * dp, 8 * dp);
        bubble.setBackgroundColor(info.isSelf() ? 0xFF9EEA6A : Color.WHITE);
        bubble.setAlpha(info.getStatus() == MessageInfo.MSG_STATUS_SENDING ? 0.6f : 1f);
        bubble.setOnLongClickListener(v -> {
            if (click != null) click.onMessageLongClick(v, holder.getAdapterPosition(), info);
            return click != null;
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(6 * dp, 0, 6 * dp, 0);
        TextView failed = new TextView(c);
        failed.setText(info.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? "!" : "");
        failed.setTextColor(Color.RED);
        if (info.isSelf()) {
            row.addView(failed);
            row.addView(bubble, lp);
            row.addView(avatar, 40 * dp, 40 * dp);
        } else {
            row.addView(avatar, 40 * dp, 40 * dp);
            row.addView(bubble, lp);
        }

        IOnCustomMessageDrawListener drawer = layout.getOnCustomMessageDrawListener();
        if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && drawer != null) {
            drawer.onDraw(new ICustomMessageViewGroup() {
                @Override
                public void addMessageItemView(View view) {
                    row.removeAllViews();
                    row.addView(view);
                }

                @Override
                public void addMessageContentView(View view) {
                    bubble.addView(view);
                }
            }, info);
        } else if (info.getMsgType() == MessageInfo.MSG_TYPE_IMAGE) {
            ImageView image = new ImageView(c);
            image.setAdjustViewBounds(true);
            image.setMaxWidth(160 * dp);
            image.setMaxHeight(160 * dp);
            bubble.addView(image, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Glide.with(c.getApplicationContext()).load(info.getDataPath()).into(image);
        } else {
            TextView text = new TextView(c);
            text.setText(String.valueOf(info.getExtra()));
            text.setTextColor(Color.BLACK);
            bubble.addView(text);
        }
    }
}
