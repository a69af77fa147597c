/*
 * Shows one page of at most eight gifts from a shared list in a grid, by adding pageIndex *
 * pageSize to every grid position to reach the full list. getItem, getCount and getItemId all use
 * that offset. getView recycles cells through a view holder and fills in the gift name, the price
 * and a circular icon.
 */
package com.zaldarix.funtime.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.PaoPaoGameBean;
import com.zaldarix.funtime.utils.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PaoPaoGameBean> items;
    private int pageIndex;
    /**
     * Fixed page size that all three offset calculations use. Pages with different sizes would
     * read overlapping or skipped items.
     */
    private int pageSize = 8;

    public GiftGridAdapter(Context context, List<PaoPaoGameBean> items, int pageIndex) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.pageIndex = pageIndex;
    }

    @Override
    public PaoPaoGameBean getItem(int position) {
        // Maps a grid position to the full list. For example, page 2, position 3 reads index 3 + 2
        // * 8 = 19.
        return items.get(position + pageIndex * pageSize);
    }

    @Override
    public int getCount() {
        // Full pages report 8, and the last page reports what is left. With 19 items, page 2
        // checks 19 > 24, which is false, so it returns 19 - 16 = 3. With exactly 16 items, page 1
        // also returns 16 - 8 = 8.
        return items.size() > (pageIndex + 1) * pageSize ? pageSize : items.size() - pageIndex * pageSize;
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, so ids stay distinct across pages.
        return position + pageIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // Inflates and looks up the child views only for a new cell. The holder kept in the tag
        // lets recycled cells skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.function_grid_chat_layout, parent, false);
            holder = new GiftViewHolder();
            holder.nameView = convertView.findViewById(R.id.content);
            holder.priceView = convertView.findViewById(R.id.play_number);
            holder.iconView = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        PaoPaoGameBean item = getItem(position);
        holder.nameView.setText(item.getGiftName());
        // "0.##" prints at most two decimals and drops trailing zeros: 12.50 shows as "12.5" and
        // 3.0 as "3".
        DecimalFormat df = new DecimalFormat("0.##");

        holder.priceView.setText(String.format("%s", df.format(item.getOriginalPrice())));
        ImageLoader.getInstance().loadCircleWithFallback(item.getImageUrl(), holder.iconView, ImageLoader.getGenderPlaceholder(R.drawable.default_gift));
        return convertView;
    }

    class GiftViewHolder {
        public TextView nameView;
        public TextView priceView;
        public ImageView iconView;
    }
}
