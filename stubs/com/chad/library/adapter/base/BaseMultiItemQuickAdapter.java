// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseMultiItemQuickAdapter (layout per item type).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends com.chad.library.adapter.base.entity.MultiItemEntity, K extends RecyclerView.ViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int DEFAULT_TYPE = -0xff;
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void setDefaultViewTypeLayout(int layoutResId) {
        addItemType(DEFAULT_TYPE, layoutResId);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getData().get(position);
        return item != null ? item.getItemType() : DEFAULT_TYPE;
    }

    @Override
    protected int getLayoutId(int viewType) {
        // A type with no registered layout falls back to the default layout here (0 if none was
        // set), whereas the library answers its not-found value.
        return layouts.get(viewType, layouts.get(DEFAULT_TYPE));
    }
}
