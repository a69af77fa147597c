// Stand-in for Android-PickerView's OnOptionsSelectListener (renamed).
package c.b.a.i;

import android.view.View;

public interface e_2 {
    void a(int options1, int options2, int options3, View v);
}
