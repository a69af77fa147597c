/*
 * Renders one prize record row. It loads circular images for the user's portrait and for the gift,
 * sets the nickname and time, and builds a coloured sentence from the game name, the gift price
 * and the gift name. The constructor passes only the row layout, and the activity argument is not
 * stored.
 */
package com.zaldarix.funtime.chatroom.adapter;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.PaoPaoRecordBean;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;

public class PaoPaoRecordAdapter extends BaseQuickAdapter<PaoPaoRecordBean, BaseViewHolder> {

    public PaoPaoRecordAdapter(RoomFloatAct activity) {
        super(R.layout.aleret_record_item_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PaoPaoRecordBean item) {
        ImageLoader.getInstance().loadCircleWithFallback(item.getPortraitAddress(), helper.getView(R.id.conversation_icon), ImageLoader.getGenderPlaceholder(R.drawable.default_gift));
        // Both images fall back to the default_gift drawable passed through getGenderPlaceholder.
        ImageLoader.getInstance().loadCircleWithFallback(item.getGiftUrl(), helper.getView(R.id.icon), ImageLoader.getGenderPlaceholder(R.drawable.default_gift));

        helper.setText(R.id.username_tv, item.getNickname());
        helper.setText(R.id.time_tip, item.getCreateTime());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The span offsets below depend on the fixed text here: one character before the game name
        // and four characters after it.
        String item_text = "在" + item.getGameName() + "获得价值" + item.getGiftPrice() + "钻的" + item.getGiftName();
        // getGameName() must not be null, because its length() sets the span offsets below.
        SpannableString item_get_gift6 = new SpannableString(item_text);
        // If the game name has length 4, the spans are [0,1), [1,5), [5,9) and [9,end). Changing
        // the literal text means shifting these offsets.
        item_get_gift6.setSpan(new ForegroundColorSpan(AppHelper.getColorById(R.color.color_gift_text)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The game name gets the grey colour, while the single leading character before it keeps
        // the gift-text colour.
        item_get_gift6.setSpan(new ForegroundColorSpan(AppHelper.getColorById(R.color.color_888888)), 1, 1 + item.getGameName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item_get_gift6.setSpan(new ForegroundColorSpan(AppHelper.getColorById(R.color.color_gift_text)), 1 + item.getGameName().length(), 5 + item.getGameName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last span runs to the end of the string, so the price, the text after it and the
        // gift name share one colour whatever their lengths.
        item_get_gift6.setSpan(new ForegroundColorSpan(AppHelper.getColorById(R.color.color_888888)), 5 + item.getGameName().length(), item_get_gift6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The builder wraps only this one spannable, so the spans set above pass straight to the
        // TextView.
        spannableStringBuilder.append(item_get_gift6);
        helper.setText(R.id.want_say_tip, spannableStringBuilder);

    }
}
