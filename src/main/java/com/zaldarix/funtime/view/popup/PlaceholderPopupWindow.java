/*
 * Subclass base whose close and bindView throw NullPointerException; its protected constructor
 * passes a null activity.
 */
package com.zaldarix.funtime.view.popup;

import android.view.View;

/**
 * 占位popupwindow，方法未实现，调用时抛出异常
 */
public class PlaceholderPopupWindow extends ActivityPopupWindow{
    @Override
    public void close() {
        throw new NullPointerException();
    }

    public void bindView(View contentView){
        throw new NullPointerException();
    }

    protected PlaceholderPopupWindow() {
        super(null);
    }
}
