// Stand-in for Tencent push (XG/TPNS)'s XGPushManager: registration answers with a token made on this device.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    public static void registerPush(Context context, final XGIOperateCallback cb) {
        SharedPreferences p = context.getSharedPreferences("xg_push_stand_in", 0);
        String t = p.getString("token", null);
        if (t == null) {
            // The token is random and stored in local preferences in this stub, unlike XG push,
            // which receives it from the push service.
            t = (UUID.randomUUID().toString() + UUID.randomUUID()).replace("-", "").substring(0, 40);
            p.edit().putString("token", t).apply();
        }
        final String token = t;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(token, 0));
        }
    }
}
