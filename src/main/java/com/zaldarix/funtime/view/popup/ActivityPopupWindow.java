/*
 * Base popup that keeps its host Activity so it can dim and restore that Activity's window, and
 * that offers shared size and animation presets. Subclasses call one apply*Style method after
 * construction. A subclass may call dimWindow when it is shown and turn on setDimEnabled, so that
 * dismiss (which close calls) sets the window alpha back to 1.
 */
package com.zaldarix.funtime.view.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 持有activity 引用的popupwindow基类。
 *
 */
public class ActivityPopupWindow extends PopupWindow {

    /**
     * Host Activity whose window attributes are read and written here; subclasses also inflate
     * their layouts with it. setActivity can replace it.
     */
    protected Activity activity;

    private boolean dimEnabled;//关闭时是否恢复背景透明度

    public ActivityPopupWindow(Activity activity){
        this.activity = activity;
        setOutsideTouchable(false);
        setFocusable(true);

        setBackgroundDrawable(new BitmapDrawable());
    }

    public void dimWindow(){
        WindowManager.LayoutParams wlp = activity.getWindow().getAttributes();
        // Alpha 0.7 applies to the whole Activity window, so everything behind the popup fades
        // until restoreAlpha sets it back to 1.
        wlp.alpha = 0.7f;
        activity.getWindow().setAttributes(wlp);
    }

    public void restoreAlpha(){
        WindowManager.LayoutParams wlp = activity.getWindow().getAttributes();
        wlp.alpha = 1f;
        activity.getWindow().setAttributes(wlp);
    }

    public void close(){
        dismiss();
    }

    public void applyWidthMatchStyle() {
        setAnimationStyle(R.style.usercenterWidthMatchPopWindow);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void applyWrapStyle(){
        setAnimationStyle(R.style.usercenterWrapPopWindow);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void applyFullScreenStyle(){
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismiss() {
        // Alpha is restored before the platform dismiss runs, and only when dimEnabled is set;
        // otherwise the window alpha is left as it is.
        if (dimEnabled) {
            restoreAlpha();
        }
        super.dismiss();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
    }
}
