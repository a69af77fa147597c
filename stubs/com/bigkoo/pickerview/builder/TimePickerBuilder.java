// Stand-in for Android-PickerView's TimePickerBuilder: records the config, build() makes the picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private int layoutRes;
    private CustomListener custom;
    private boolean[] type;
    private Calendar date, start, end;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, layoutRes, custom, type, date, start, end);
    }

    /** Wheel look flags: not used by the plain wheels. */
    public TimePickerBuilder isCenterLabel(boolean b) {
        return this;
    }

    /**
     * Ignored here: the wheels never wrap (setWrapSelectorWheel(false)), whereas the library's
     * isCyclic(true) makes them loop.
     */
    public TimePickerBuilder isCyclic(boolean b) {
        return this;
    }

    public TimePickerBuilder isDialog(boolean b) {
        return this;
    }

    public TimePickerBuilder setContentTextSize(int size) {
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        return this;
    }

    public TimePickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    /**
     * Ignored here, so no unit labels appear beside the wheels, unlike the library, which shows
     * these strings after each wheel.
     */
    public TimePickerBuilder setLabel(String y, String m, String d, String h, String mi, String s) {
        return this;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
        layoutRes = res;
        custom = listener;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float mult) {
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }
}
