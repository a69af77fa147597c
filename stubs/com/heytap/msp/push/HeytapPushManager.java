// Stand-in for OPPO/Heytap push's HeytapPushManager: register answers onRegister(0, id) with a device-made id.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/**
 * Never reaches a push service: an id is made once, kept in SharedPreferences and reported with
 * code 0 on the main thread.
 */
public class HeytapPushManager {
    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService cb) {
        SharedPreferences p = context.getSharedPreferences("heytap_push_stand_in", 0);
        String id = p.getString("registerId", null);
        if (id == null) {
            id = "OPPO_" + UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("registerId", id).apply();
        }
        final String registerId = id;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(() -> cb.onRegister(0, registerId));
        }
    }
}
