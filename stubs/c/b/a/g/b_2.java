// Stand-in for Android-PickerView's TimePickerBuilder (renamed): records the config, a() builds the picker.
package c.b.a.g;

import android.content.Context;

import java.util.Calendar;

public class b_2 {
    private final Context context;
    private final c.b.a.i.g listener;
    private int layoutRes;
    private c.b.a.i.a_2 custom;
    private boolean[] type;
    private Calendar date, start, end;

    public b_2(Context context, c.b.a.i.g listener) {
        this.context = context;
        this.listener = listener;
    }

    /** build */
    public c.b.a.k.c_2 a() {
        return new c.b.a.k.c_2(context, listener, layoutRes, custom, type, date, start, end);
    }

    /** wheel look flags (isCenterLabel / isCyclic / isDialog): not used by the plain wheels */
    public b_2 b(boolean b) {
        return this;
    }

    public b_2 c(boolean b) {
        return this;
    }

    public b_2 d(boolean b) {
        return this;
    }

    /** setContentTextSize */
    public b_2 e(int size) {
        return this;
    }

    /** setDate */
    public b_2 f(Calendar date) {
        this.date = date;
        return this;
    }

    /** setDividerColor */
    public b_2 g(int color) {
        return this;
    }

    /** setItemVisibleCount */
    public b_2 h(int count) {
        return this;
    }

    /** setLabel */
    public b_2 i(String y, String m, String d, String h, String mi, String s) {
        return this;
    }

    /** setLayoutRes */
    public b_2 j(int res, c.b.a.i.a_2 listener) {
        layoutRes = res;
        custom = listener;
        return this;
    }

    /** setLineSpacingMultiplier */
    public b_2 k(float mult) {
        return this;
    }

    /** setRangDate */
    public b_2 l(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** setTextColorCenter */
    public b_2 m(int color) {
        return this;
    }

    /** setType */
    public b_2 n(boolean[] type) {
        this.type = type;
        return this;
    }
}
