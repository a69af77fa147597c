// Stand-in for MiPush's MiPushClient: registration answers the app's PushMessageReceiver with a device-made regId.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static void registerPush(Context context, String appID, String appToken) {
        SharedPreferences p = context.getSharedPreferences("mipush_stand_in", 0);
        String regId = p.getString("regId", null);
        if (regId == null) {
            // A random UUID made on the device, where MiPush gets the regId from Xiaomi's servers.
            regId = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("regId", regId).apply();
        }
        MiPushCommandMessage m = new MiPushCommandMessage("register", Collections.singletonList(regId), 0L);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.COMMAND, m));
    }
}
