// Stand-in for hongyangAndroid FlowLayout's TagAdapter: tag data, view factory, preselection and selection hooks.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    final Set<Integer> preset = new HashSet<>();
    TagFlowLayout owner;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the tag starts selected; none by default. */
    public boolean setSelected(int position, T t) {
        return false;
    }

    public void setSelectedList(Set<Integer> selected) {
        preset.clear();
        if (selected != null) preset.addAll(selected);
        if (owner != null) owner.setAdapter(this);
    }

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }
}
