// Stand-in for hongyangAndroid FlowLayout's renamed TagAdapter (d = getView, for either parent type).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class c_2<T> extends TagAdapter<T> {
    public c_2(List<T> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, T t) {
        return parent instanceof a_2 ? d((a_2) parent, position, t) : d(parent, position, t);
    }

    public View d(a_2 parent, int position, T t) {
        return d((FlowLayout) parent, position, t);
    }

    public View d(FlowLayout parent, int position, T t) {
        throw new UnsupportedOperationException("a tag adapter must override d(...)");
    }
}
