/*
 * Provides a Dialog base whose constructors size the window to wrap its content, centred, with an
 * empty bitmap background. Callers can then switch it to full-screen or to a bottom-anchored
 * layout. setWrapContent and setFullScreen change the attributes object returned by getAttributes
 * without calling setAttributes. applyBottomStyle writes its changes back with setAttributes.
 */
package com.zaldarix.funtime.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        setWrapContent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Anchors the window to the bottom at full display width, lets outside taps close it, and
     * keeps the soft keyboard from resizing or panning it. It calls getWindow without a null
     * check, so the dialog must already have a window.
     */
    protected void applyBottomStyle() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(2131755530);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        layoutParams.x = 0;
        // With bottom gravity, y is an offset from the bottom edge, so -20 shifts the window 20
        // pixels further down.
        layoutParams.y = -20;
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.alpha = 9f;
        // setAttributes is what pushes the edited position and width onto the window.
        window.setAttributes(layoutParams);
    }

    /**
     * Runs from both constructors. When there is no window or no attributes object, it changes
     * nothing.
     */
    public void setWrapContent(){
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
            }
            // A BitmapDrawable with no bitmap draws nothing, which replaces the dialog's default
            // frame background.
            window.setBackgroundDrawable(new BitmapDrawable());
        }
    }

    /**
     * Sizes the window in pixels to the whole display reported by the context's metrics, for
     * example 1080 by 2340 on a screen of that size.
     */
    public void setFullScreen(){
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels;
                layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
                layoutParams.gravity = Gravity.CENTER;
            }
            window.setBackgroundDrawable(new BitmapDrawable());
        }
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setWrapContent();
    }
}
