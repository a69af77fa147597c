// Stand-in for Xinstall's wake-up adapter (obfuscated com.xinstall.b.b_2): b(data) is told the wake-up parameters.
package com.xinstall.b;

import com.xinstall.model.XAppData;

public abstract class b_2 {
    public void b(XAppData data) {
    }
}
