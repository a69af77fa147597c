// Stand-in for vivo push's PushClient: turnOnPush answers 0; the regId is made and kept on this device.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private final SharedPreferences prefs;

    private PushClient(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("vivo_push_stand_in", 0);
    }

    public static synchronized PushClient getInstance(Context context) {
        context = context.getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void turnOnPush(final IPushActionListener listener) {
        if (prefs.getString("regId", null) == null) {
            // The regId is a random UUID made and kept on the device, where vivo's PushClient gets
            // it from vivo's push service.
            prefs.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(0));
        }
    }

    /** The regId once push is on, else null. */
    public String getRegId() {
        return prefs.getString("regId", null);
    }
}
