// Stand-in for Tencent push (XG/TPNS)'s XGPushConfig: vendor-channel settings have nothing to configure here.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void setOppoPushAppId(Context c, String id) {
    }

    public static void setOppoPushAppKey(Context c, String key) {
    }

    public static void setMiPushAppId(Context c, String id) {
    }

    public static void setMiPushAppKey(Context c, String key) {
    }

    public static void enableOtherPush(Context c, boolean enable) {
    }

    public static void enableDebug(Context c, boolean debug) {
    }
}
