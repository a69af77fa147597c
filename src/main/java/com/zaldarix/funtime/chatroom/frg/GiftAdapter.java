/*
 * Binds each gift record to one list row: time, a message whose leading nickname is tinted, gift
 * name, amount, count, image and a follow button. Each bind also writes the row's target user and
 * button into the owning fragment, reached through the callback that built this adapter. It then
 * installs a FollowClickListener on that callback's adapter, which is this same adapter once
 * onData has assigned it, so a follow tap goes through the shared fragment fields and on to
 * ToggleFollowCallback.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.SendoutGiftList;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;

class GiftAdapter extends BaseQuickAdapter<SendoutGiftList.DataBean.PageInfoBean.ListBean, BaseViewHolder> {

    /**
     * The callback that built this adapter; through it the adapter reaches the fragment's follow
     * fields and the adapter that ToggleFollowCallback walks.
     */
    final GiftListCallback listCallback;

    GiftAdapter(GiftListCallback callback, int layoutResId) {
        super(layoutResId);
        listCallback = callback;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SendoutGiftList.DataBean.PageInfoBean.ListBean item) {
        holder.setText(R.id.time, "" + item.getCreateTime());
        SpannableString spannableString = new SpannableString(item.getNickname() + "收到您的");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppHelper.getColorById(R.color.COLOR_FF8FAF));
        // getNickname must not be null here, since its length is taken; the span runs from 0 to
        // that length, exclusive at both ends, so a 4-character nickname colors indices 0 to 3 and
        // the fixed suffix keeps the default color.
        int length = item.getNickname().length();
        spannableString.setSpan(colorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_num, spannableString);
        holder.setText(R.id.gift, item.getGiftName());
        holder.setText(R.id.number, item.getAmount() + "钻");
        holder.setText(R.id.giftnum, item.getNum() + "个");
        ImageView imageView = holder.getView(R.id.giftimage);
        ImageLoader.getInstance().load2(item.getImageUrl(), imageView);
        // toUserId and followButton hold whatever the most recently bound row set, until a follow
        // tap sets them from the tapped row.
        listCallback.fragment.toUserId = item.getToUserId();
        // Marks the button as a child-click target, so the adapter's OnItemChildClickListener
        // receives its taps together with the row position.
        holder.addOnClickListener(R.id.followButton);
        listCallback.fragment.followButton = holder.getView(R.id.followButton);
        // A followed row gets the followed text but its button is hidden on the next line, so only
        // rows with concerned other than 1 show a tappable button.
        listCallback.fragment.followButton.setText(item.getConcerned() == 1 ? AppHelper.getStringRes(R.string.followed) : AppHelper.getStringRes(R.string.follow));
        listCallback.fragment.followButton.setVisibility(item.getConcerned() == 1 ? View.GONE : View.VISIBLE);
        // Runs on every bind, and each call replaces the listener with a new one tied to this
        // adapter.
        listCallback.adapter.setOnItemChildClickListener(new FollowClickListener(this));
    }
}
