// Stand-in for Tencent IM SDK V2TIMOfflinePushManager: keeps the push config (no vendor push service here).
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

public class V2TIMOfflinePushManager {
    private V2TIMOfflinePushConfig config;

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        this.config = config;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (config == null || config.getToken() == null || config.getToken().isEmpty()) callback.onError(6017, "invalid token");
            else callback.onSuccess();
        });
    }
}
