// Stand-in for Android-PickerView's OptionsPickerView (renamed): up to three option wheels.
package c.b.a.k;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class b_2<T> extends a_2 {
    private final c.b.a.i.e_2 listener;
    private final List<?>[] lists = new List<?>[3];
    private final int[] sel = new int[3];
    private final NumberPicker[] wheels = new NumberPicker[3];

    public b_2(Context context, c.b.a.i.e_2 listener, int layoutRes, c.b.a.i.a_2 custom, boolean outsideCancelable) {
        super(context, layoutRes, custom, outsideCancelable);
        this.listener = listener;
    }

    /** setPicker(List) */
    public void A(List<T> options1Items) {
        z(options1Items, null, null);
    }

    /** setNPicker(List, List, List) */
    public void z(List<T> o1, List<T> o2, List<T> o3) {
        lists[0] = o1;
        lists[1] = o2;
        lists[2] = o3;
    }

    /** setSelectOptions(int) */
    public void C(int option1) {
        select(0, option1);
    }

    /** setSelectOptions(int, int) */
    public void D(int option1, int option2) {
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
            for (int j = 0; j < labels.length; j++) labels[j] = String.valueOf(lists[i].get(j));
            wheels[i] = wheel(row, 0, labels.length - 1, sel[i], labels);
        }
    }

    @Override
    void fire() {
        for (int i = 0; i < 3; i++) if (wheels[i] != null) sel[i] = wheels[i].getValue();
        listener.a(sel[0], sel[1], sel[2], content);
    }

    /** returnData */
    public void y() {
        fire();
    }
}
