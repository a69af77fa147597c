// Stand-in for Xinstall's wake-up adapter: onWakeUp(data) is told the wake-up parameters.
package com.xinstall.listener;

import com.xinstall.model.XAppData;

public abstract class XWakeUpAdapter {
    public void onWakeUp(XAppData data) {
    }
}
