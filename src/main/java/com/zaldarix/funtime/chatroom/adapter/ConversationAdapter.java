package com.zaldarix.funtime.chatroom.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.ChatMsg;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.zaldarix.funtime.utils.ImageLoader;

import java.util.Date;
import java.util.List;

/**
 * 会话列表的适配器
 */
public class ConversationAdapter extends ConversationListAdapter {
    /**
     * Both listeners are attached to rows only during binding, so rows bound before a setter call
     * keep their old listener until they are rebound.
     */
    private ConversationListLayout.OnItemClickListener itemClickListener;
    private ConversationListLayout.OnItemLongClickListener itemLongClickListener;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ConversationInfo conversationInfo = getItem(position);
        ConversationBaseHolder baseHolder = (ConversationBaseHolder) holder;
        // View type 2 rows use ConversationCustomHolder and never get click or long-click
        // listeners from this adapter.
        if (getItemViewType(position) != 2) {
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This reports the position captured when the row was bound, not the row's
                        // position at the moment of the click.
                        itemClickListener.onItemClick(v, position, conversationInfo);
                    }
                });
            }

            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so the ordinary click listener
                        // does not also fire.
                        itemLongClickListener.OnItemLongClick(v, position, conversationInfo);
                        return true;
                    }
                });
            }
        }

        baseHolder.layoutViews(conversationInfo, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        ConversationBaseHolder holder;
        // The inflater uses the application context from TUIKit, not the parent view's context.
        LayoutInflater inflater = LayoutInflater.from(TUIKit.getAppContext());
        if (viewType == 2) {
            view = inflater.inflate(R.layout.conversation_custom_item, viewGroup, false);
            holder = new ConversationCustomHolder(view);
        } else {
            view = inflater.inflate(R.layout.conversation_room_layout_list_item, viewGroup, false);
            holder = new ConversationViewHolder(view);
        }
        holder.setAdapter(this);
        return holder;
    }


    @Override
    public void setOnItemClickListener(ConversationListLayout.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(ConversationListLayout.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * This holder serves every view type except 2.
     */
    class ConversationViewHolder extends ConversationBaseHolder {
        TextView titleView;
        TextView timeView;
        TextView contentView;
        TextView unreadView;
        ImageView avatarView;
        ImageView rightImageView;
        View unreadDotView;


        public ConversationViewHolder(View itemView) {
            super(itemView);
            titleView = rootView.findViewById(R.id.username_tv);
            timeView = rootView.findViewById(R.id.time_tip);
            contentView = rootView.findViewById(R.id.conversation_content);
            unreadView = rootView.findViewById(R.id.conversation_unread);
            unreadDotView = rootView.findViewById(R.id.unread_dot);
            avatarView = rootView.findViewById(R.id.conversation_icon);
            ImageView extralView = rootView.findViewById(R.id.userlevel);
            rightImageView = rootView.findViewById(R.id.icon);
        }


        @Override
        public void layoutViews(final ConversationInfo conversation, final int position) {
            titleView.setText(conversation.getTitle());
            String url = "";
            List<Object> faceUrlList = conversation.getIconUrlList();
            // An avatar URL is taken only when exactly one icon URL exists; with zero or several,
            // url stays empty.
            if (faceUrlList.size() == 1) {
                url = String.valueOf(faceUrlList.get(0));
            }
            Log.e("AAAAA=","22222==="+conversation.levelUrl);

            // The conversation with id "sys" takes its time, text and read state from the sys
            // fields instead of from a last message.
            if (TextUtils.equals("sys",conversation.getId())){
                rightImageView.setVisibility(View.GONE);
                ImageLoader.getInstance().loadCircleNoWebp(url, avatarView, ImageLoader.getGenderPlaceholder(conversation.sex));
                // sysTime is in seconds. Multiplying by the long 1000L keeps the millisecond value
                // from overflowing an int; for example, 1,700,000,000 becomes 1,700,000,000,000.
                timeView.setText(DateTimeUtil.getTimeFormatText(new Date(conversation.sysTime*1000L)));
                contentView.setText(conversation.sysText);
                unreadView.setVisibility(View.GONE);
                if (conversation.sysRead){
                    unreadDotView.setVisibility(View.GONE);
                }else {
                    unreadDotView.setVisibility(View.VISIBLE);
                }
            }
            else {
                ImageLoader.getInstance().loadCircleWithFallback(url, avatarView, ImageLoader.getGenderPlaceholder(conversation.sex));
                unreadDotView.setVisibility(View.GONE);

                MessageInfo msgInfo = conversation.getLastMessage();

                // With no last message, the method returns before the time, content, unread count
                // and right icon are set.
                if (msgInfo == null) {
                    return;
                }

                if (msgInfo.getMsgType() == 128) {
                    // The first element of a type 128 message is cast to a custom element, and its
                    // bytes are parsed as a ChatMsg.
                    TIMCustomElem elem = (TIMCustomElem) msgInfo.getTIMMessage().getElement(0);
                    Gson gson = new Gson();
                    // new String(byte[]) uses the platform default charset, which is UTF-8 on
                    // Android.
                    ChatMsg goodsModel = gson.fromJson(new String(elem.getData()), ChatMsg.class);
                    rightImageView.setVisibility(View.VISIBLE);
                    // A chatType other than 1, 2 or 3 changes neither the right icon nor the
                    // content text.
                    switch (goodsModel.chatType) {
                        case 1://礼物
                            ImageLoader.getInstance().load2(goodsModel.giftImg, rightImageView);
                            contentView.setText(String.format("%s个礼物", goodsModel.num));
                            break;
                        case 2://红包
                            rightImageView.setImageResource(R.drawable.red_paper_g1);
                            contentView.setText("1个红包");
                            break;
                        case 3://房间邀请
                            // The image is cleared so a recycled row does not keep a gift or
                            // red-packet icon.
                            rightImageView.setImageBitmap(null);
                            contentView.setText(String.format("邀请进入<%s>房间", goodsModel.roomName));
                            break;
                    }
                } else {
                    rightImageView.setVisibility(View.GONE);
                    // The last message's extra text is rendered as HTML.
                    contentView.setText(Html.fromHtml(msgInfo.getExtra().toString()));
                }
                timeView.setText(DateTimeUtil.getTimeFormatText(new Date(msgInfo.getMsgTime()*1000L)));
                if (conversation.getUnRead() > 0) {
                    unreadView.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped in the badge, so 150 shows as "99+".
                    if (conversation.getUnRead() > 99) {
                        unreadView.setText("99+");
                    } else {
                        // Concatenation turns the count into text; setText(int) would treat the
                        // number as a resource id.
                        unreadView.setText(conversation.getUnRead() + "");
                    }
                } else {
                    unreadView.setVisibility(View.GONE);
                }
            }
        }

    }
}
