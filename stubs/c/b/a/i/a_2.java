// Stand-in for Android-PickerView's CustomListener (renamed): gets the inflated custom layout.
package c.b.a.i;

import android.view.View;

public interface a_2 {
    void a(View v);
}
