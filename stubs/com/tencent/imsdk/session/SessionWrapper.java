// Stand-in for Tencent IM SDK SessionWrapper (main-process check).
package com.tencent.imsdk.session;

import android.app.Application;
import android.content.Context;

public class SessionWrapper {
    public static boolean isMainProcess(Context context) {
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
