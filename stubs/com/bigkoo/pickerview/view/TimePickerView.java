// Stand-in for Android-PickerView's TimePickerView: year/month/day/hour/minute/second wheels.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar date, start, end;
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener custom, boolean[] type,
                          Calendar date, Calendar start, Calendar end) {
        super(context, layoutRes, custom, true);
        this.listener = listener;
        this.type = type == null ? new boolean[]{true, true, true, false, false, false} : type;
        this.date = (Calendar) (date == null ? Calendar.getInstance() : date).clone();
        this.start = start;
        this.end = end;
    }

    @Override
    void wheels(LinearLayout row) {
        int minYear = start == null ? 1900 : start.get(Calendar.YEAR);
        int maxYear = end == null ? 2100 : end.get(Calendar.YEAR);
        // Only the year wheel follows start and end here, and day always spans 1 to 31 whatever
        // the month; the library narrows every wheel to the range and to the month's length.
        // fire() clamps instead, so day 31 picked with February gives 28 or 29.
        int[][] range = {{minYear, maxYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            int v = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheels[i] = i < type.length && type[i] ? wheel(row, range[i][0], range[i][1], v, null) : null;
        }
    }

    @Override
    void fire() {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null || i == 2) continue;
            c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        int day = wheels[2] != null ? wheels[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (start != null && c.before(start)) c = (Calendar) start.clone();
        if (end != null && c.after(end)) c = (Calendar) end.clone();
        date.setTime(c.getTime());
        listener.onTimeSelect(c.getTime(), content);
    }

    public void returnData() {
        fire();
    }
}
