// Stand-in for Android-PickerView's OptionsPickerBuilder (renamed): records the config, a() builds the picker.
package c.b.a.g;

import android.content.Context;

public class a_2 {
    private final Context context;
    private final c.b.a.i.e_2 listener;
    private int layoutRes;
    private c.b.a.i.a_2 custom;
    private boolean outsideCancelable = true;

    public a_2(Context context, c.b.a.i.e_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /** build */
    public <T> c.b.a.k.b_2<T> a() {
        return new c.b.a.k.b_2<>(context, listener, layoutRes, custom, outsideCancelable);
    }

    /** isDialog (always shown as a dialog here) */
    public a_2 b(boolean b) {
        return this;
    }

    /** setDividerColor (wheels are plain NumberPickers) */
    public a_2 c(int color) {
        return this;
    }

    /** setLayoutRes */
    public a_2 d(int res, c.b.a.i.a_2 listener) {
        layoutRes = res;
        custom = listener;
        return this;
    }

    /** setOutSideCancelable */
    public a_2 e(boolean cancelable) {
        outsideCancelable = cancelable;
        return this;
    }
}
