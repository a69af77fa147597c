package com.zaldarix.funtime.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh container.
 */
public class FunRefreshLayout extends SwipeRefreshLayout {

    public FunRefreshLayout(Context context) {
        super(context);
    }

    public FunRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
