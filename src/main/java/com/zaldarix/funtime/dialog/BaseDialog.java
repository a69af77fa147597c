package com.zaldarix.funtime.dialog;

import android.app.Activity;
import android.os.Bundle;

/**
 * A dialog built from its hooks when first shown: the layout, then its views, then its data, then
 * its window.
 */
public abstract class BaseDialog extends com.zaldarix.funtime.view.dialog.BaseDialog {

    public BaseDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews();

    protected abstract void initData();

    protected abstract void setWindowAttributes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        initData();
        setWindowAttributes();
    }
}
