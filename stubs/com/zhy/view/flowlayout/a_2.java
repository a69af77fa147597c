// Stand-in for hongyangAndroid FlowLayout's renamed FlowLayout class.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class a_2 extends FlowLayout {
    public a_2(Context c) {
        super(c);
    }

    public a_2(Context c, AttributeSet a) {
        super(c, a);
    }
}
