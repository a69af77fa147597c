// Stand-in for HMS Push's HmsInstanceId: getToken answers with a push token made and kept on this device.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Never reaches HMS Core or throws ApiException: a random token is made once for each appId
     * and scope pair and kept in SharedPreferences.
     */
    public String getToken(String appId, String scope) throws ApiException {
        SharedPreferences p = context.getSharedPreferences("hms_push_stand_in", 0);
        String token = p.getString(appId + scope, null);
        if (token == null) {
            token = "0" + (UUID.randomUUID().toString() + UUID.randomUUID()).replace("-", "").toUpperCase();
            p.edit().putString(appId + scope, token).apply();
        }
        return token;
    }
}
