// Stand-in for Android-PickerView's OptionsPickerBuilder: records the config, build() makes the picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private int layoutRes;
    private CustomListener custom;
    private boolean outsideCancelable = true;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, layoutRes, custom, outsideCancelable);
    }

    /** Always shown as a dialog here. */
    public OptionsPickerBuilder isDialog(boolean b) {
        return this;
    }

    /** The wheels are plain NumberPickers. */
    public OptionsPickerBuilder setDividerColor(int color) {
        // The color is ignored, unlike Android-PickerView, which paints the wheels' divider lines
        // with it.
        return this;
    }

    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        layoutRes = res;
        custom = listener;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
        return this;
    }
}
