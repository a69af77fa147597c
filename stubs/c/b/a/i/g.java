// Stand-in for Android-PickerView's OnTimeSelectListener (renamed).
package c.b.a.i;

import android.view.View;

import java.util.Date;

public interface g {
    void a(Date date, View v);
}
