/*
 * Binds every gift in the list into the same grid cell layout that GiftGridAdapter uses, but
 * through BaseQuickAdapter and without paging. The activity argument is not stored.
 */
package com.zaldarix.funtime.chatroom.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.PaoPaoGameBean;
import com.zaldarix.funtime.utils.ImageLoader;

import java.text.DecimalFormat;

public class GiftListAdapter extends BaseQuickAdapter<PaoPaoGameBean, BaseViewHolder> {
    public GiftListAdapter(RoomFloatAct activity) {
        super(R.layout.function_grid_chat_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PaoPaoGameBean item) {
        ImageLoader.getInstance().loadCircleWithFallback(item.getImageUrl(), helper.getView(R.id.icon), ImageLoader.getGenderPlaceholder(R.drawable.default_gift));

        helper.setText(R.id.content, item.getGiftName());
        // Uses the same trimmed price format, so 5.25 shows as "5.25" and 5.00 as "5".
        DecimalFormat df = new DecimalFormat("0.##");

        helper.setText(R.id.play_number, String.format("%s", df.format(item.getOriginalPrice())));
    }
}
