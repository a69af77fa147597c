// Stand-in for BaseRecyclerViewAdapterHelper 2.x's renamed BaseViewHolder copy.
package com.chad.library.adapter.base;

import android.view.View;

public class b_2 extends BaseViewHolder {
    public b_2(View view) {
        super(view);
    }
}
