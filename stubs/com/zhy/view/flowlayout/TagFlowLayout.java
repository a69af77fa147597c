// Stand-in for hongyangAndroid FlowLayout's TagFlowLayout: shows its adapter's tags in rows and tracks a selected set with a max count.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new TreeSet<>();

    public TagFlowLayout(Context c) {
        super(c);
    }

    /**
     * max_select is not read from the attributes, so no limit applies until setMaxSelectCount,
     * where the library reads it from XML.
     */
    public TagFlowLayout(Context c, AttributeSet a) {
        super(c, a);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.owner = this;
        removeAllViews();
        selected.clear();
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int pos = i;
            View v = adapter.getView(this, i, adapter.getItem(i));
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            MarginLayoutParams mlp = lp instanceof MarginLayoutParams ? (MarginLayoutParams) lp
                    : new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!(lp instanceof MarginLayoutParams)) mlp.setMargins(margin, margin, margin, margin);
            // Tag views are added directly, not wrapped in the library's TagView, so getChildAt
            // returns the adapter's own view.
            addView(v, mlp);
            boolean on = adapter.preset.contains(i) || adapter.setSelected(i, adapter.getItem(i));
            if (on) selected.add(i);
            v.setSelected(on);
            if (on) adapter.onSelected(i, v);
            else adapter.unSelected(i, v);
            v.setOnClickListener(view -> toggle(pos));
        }
    }

    private void toggle(int pos) {
        View v = getChildAt(pos);
        if (selected.remove(pos)) {
            v.setSelected(false);
            adapter.unSelected(pos, v);
            return;
        }
        if (maxSelectCount == 1 && selected.size() == 1) {
            int old = selected.iterator().next();
            selected.clear();
            getChildAt(old).setSelected(false);
            adapter.unSelected(old, getChildAt(old));
        } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
            return;
        }
        selected.add(pos);
        v.setSelected(true);
        adapter.onSelected(pos, v);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public Set<Integer> getSelectedList() {
        return new TreeSet<>(selected);
    }
}
