// Stand-in for the MIIT/MSA OAID SDK's MdidSdkHelper: no OAID service here, the listener is told "not supported".
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return -1;
    }
}
