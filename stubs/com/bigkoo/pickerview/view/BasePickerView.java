// Stand-in for Android-PickerView's BasePickerView: shows the custom layout above NumberPicker wheels in a dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {
    protected final Context context;
    private final int layoutRes;
    private final CustomListener custom;
    private final boolean outsideCancelable;
    private AlertDialog dialog;
    protected View content;

    BasePickerView(Context context, int layoutRes, CustomListener custom, boolean outsideCancelable) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.custom = custom;
        this.outsideCancelable = outsideCancelable;
    }

    /** Adds the wheels to the row; called on each show. */
    abstract void wheels(LinearLayout row);

    /** Fires the select listener with the wheels' values. */
    abstract void fire();

    static NumberPicker wheel(LinearLayout row, int min, int max, int value, String[] labels) {
        NumberPicker p = new NumberPicker(row.getContext());
        p.setMinValue(min);
        p.setMaxValue(Math.max(min, max));
        if (labels != null) p.setDisplayedValues(labels);
        p.setValue(Math.max(min, Math.min(max, value)));
        p.setWrapSelectorWheel(false);
        row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /**
     * Builds a new layout and dialog on every call, so customLayout runs on each show and content
     * stays null until the first show, whereas the library inflates the layout and calls
     * customLayout once when the picker is built.
     */
    public void show() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (layoutRes != 0) {
            View v = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(v);
            if (custom != null) custom.customLayout(v);
        }
        LinearLayout row = new LinearLayout(context);
        wheels(row);
        root.addView(row);
        content = root;
        AlertDialog.Builder b = new AlertDialog.Builder(context).setView(root);
        if (layoutRes == 0) b.setPositiveButton(android.R.string.ok, (d, w) -> fire());
        dialog = b.create();
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
