// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (data list, clicks, load-more, header/footer/empty views; renamed members too).
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x111, FOOTER_VIEW = 0x333, EMPTY_VIEW = 0x555;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private LinearLayout header, footer;
    private FrameLayout empty;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClick;
    private OnItemChildClickListener childClick;
    private OnItemLongClickListener longClick;
    private RequestLoadMoreListener loadMore;
    private boolean loadMoreEnable, loading, loadEnd;
    private int preLoadNumber = 1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected void convert(K helper, T item) {
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    private int headerCount() {
        return header == null || header.getChildCount() == 0 ? 0 : 1;
    }

    private int footerCount() {
        return footer == null || footer.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showEmpty() {
        return mData.isEmpty() && empty != null && empty.getChildCount() > 0;
    }

    @Override
    public int getItemCount() {
        // No load-more row is ever counted, unlike the library, which adds a loading, fail or end
        // view as a last item while load-more is enabled.
        return showEmpty() ? 1 : headerCount() + mData.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) return EMPTY_VIEW;
        if (position < headerCount()) return HEADER_VIEW;
        int i = position - headerCount();
        return i < mData.size() ? getDefItemViewType(i) : FOOTER_VIEW;
    }

    private static View detach(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        return v;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View v;
        boolean item = false;
        if (viewType == HEADER_VIEW) v = detach(header);
        else if (viewType == FOOTER_VIEW) v = detach(footer);
        else if (viewType == EMPTY_VIEW) v = detach(empty);
        else {
            v = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
            item = true;
        }
        K holder = createHolder(v);
        if (holder instanceof BaseViewHolder) ((BaseViewHolder) holder).adapter = this;
        if (item) {
            v.setOnClickListener(view -> {
                int p = holder.getLayoutPosition() - headerCount();
                if (itemClick != null) itemClick.onItemClick(this, view, p);
            });
            v.setOnLongClickListener(view -> {
                int p = holder.getLayoutPosition() - headerCount();
                return longClick != null && longClick.onItemLongClick(this, view, p);
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View v) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (!(t instanceof ParameterizedType)) continue;
            for (Type a : ((ParameterizedType) t).getActualTypeArguments()) {
                if (a instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) a)) {
                    try {
                        Constructor<?> ctor = ((Class<?>) a).getDeclaredConstructor(View.class);
                        ctor.setAccessible(true);
                        return (K) ctor.newInstance(v);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create " + a, e);
                    }
                }
            }
        }
        return (K) new BaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) return;
        int i = position - headerCount();
        convert(holder, mData.get(i));
        if (loadMore != null && loadMoreEnable && !loading && !loadEnd
                && i >= mData.size() - Math.max(preLoadNumber, 1)) {
            loading = true;
            MAIN.post(() -> loadMore.onLoadMoreRequested());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        if (rv.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) rv.getLayoutManager();
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int t = getItemViewType(position);
                    return t == HEADER_VIEW || t == FOOTER_VIEW || t == EMPTY_VIEW ? glm.getSpanCount() : 1;
                }
            });
        }
    }

    void dispatchChildClick(View view, int layoutPosition) {
        int p = layoutPosition - headerCount();
        if (childClick != null) childClick.onItemChildClick(this, view, p);
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        loading = false;
        loadEnd = false;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        // Every data change here rebinds the whole list through notifyDataSetChanged, whereas the
        // library sends item-level inserted or removed notifications, which animate.
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(int position, Collection<? extends T> data) {
        mData.addAll(position, data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        loading = false;
    }

    /**
     * gone is ignored and no end view is ever shown; only the flags change, so onBindViewHolder
     * stops requesting more. The library shows an end-of-list view unless gone is true.
     */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        loadEnd = true;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setPreLoadNumber(int preLoadNumber) {
        this.preLoadNumber = preLoadNumber;
    }

    /** Item animation; no animation here. */
    public void isFirstOnly(boolean firstOnly) {
    }

    /** No animation here. */
    public void openLoadAnimation(int animationType) {
    }

    private static LinearLayout strip(View child) {
        LinearLayout l = new LinearLayout(child.getContext());
        l.setOrientation(LinearLayout.VERTICAL);
        l.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return l;
    }

    public int addHeaderView(View headerView) {
        if (header == null) header = strip(headerView);
        header.addView(detach(headerView));
        notifyDataSetChanged();
        return header.getChildCount() - 1;
    }

    public int setHeaderView(View headerView) {
        if (header == null || header.getChildCount() == 0) return addHeaderView(headerView);
        header.removeViewAt(0);
        header.addView(detach(headerView), 0);
        notifyDataSetChanged();
        return 0;
    }

    public int addFooterView(View footerView) {
        if (footer == null) footer = strip(footerView);
        footer.addView(detach(footerView));
        notifyDataSetChanged();
        return footer.getChildCount() - 1;
    }

    public void setEmptyView(View emptyView) {
        if (empty == null) {
            empty = new FrameLayout(emptyView.getContext());
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        empty.removeAllViews();
        empty.addView(detach(emptyView));
        notifyDataSetChanged();
    }

    public void bindToRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        rv.setAdapter(this);
    }

    public View getViewByPosition(int position, int viewId) {
        if (recyclerView == null) return null;
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(position);
        return vh instanceof BaseViewHolder ? ((BaseViewHolder) vh).getView(viewId) : null;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClick = l;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener l) {
        childClick = l;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener l) {
        longClick = l;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener l) {
        loadMore = l;
        loadMoreEnable = true;
        loading = false;
        loadEnd = false;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener l, RecyclerView rv) {
        if (recyclerView == null) recyclerView = rv;
        setOnLoadMoreListener(l);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
