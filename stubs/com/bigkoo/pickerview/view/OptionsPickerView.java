// Stand-in for Android-PickerView's OptionsPickerView: up to three option wheels.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final List<?>[] lists = new List<?>[3];
    private final int[] sel = new int[3];
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes, CustomListener custom, boolean outsideCancelable) {
        super(context, layoutRes, custom, outsideCancelable);
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items) {
        setNPicker(options1Items, null, null);
    }

    public void setNPicker(List<T> o1, List<T> o2, List<T> o3) {
        lists[0] = o1;
        lists[1] = o2;
        lists[2] = o3;
    }

    public void setSelectOptions(int option1) {
        select(0, option1);
    }

    public void setSelectOptions(int option1, int option2) {
        select(0, option1);
        select(1, option2);
    }

    private void select(int i, int v) {
        sel[i] = v;
        if (wheels[i] != null) wheels[i].setValue(v);
    }

    @Override
    void wheels(LinearLayout row) {
        for (int i = 0; i < 3; i++) {
            wheels[i] = null;
            if (lists[i] == null || lists[i].isEmpty()) continue;
            String[] labels = new String[lists[i].size()];
            // Each label is String.valueOf of the item, whereas the library uses getPickerViewText
            // for items that implement IPickerViewData.
            for (int j = 0; j < labels.length; j++) labels[j] = String.valueOf(lists[i].get(j));
            wheels[i] = wheel(row, 0, labels.length - 1, sel[i], labels);
        }
    }

    @Override
    void fire() {
        for (int i = 0; i < 3; i++) if (wheels[i] != null) sel[i] = wheels[i].getValue();
        listener.onOptionsSelect(sel[0], sel[1], sel[2], content);
    }

    public void returnData() {
        fire();
    }
}
