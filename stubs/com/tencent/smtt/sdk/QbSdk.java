// Stand-in for X5's QbSdk: no X5 core is loaded; init reports done (with the system WebView) on the main thread.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class QbSdk {
    public static void initTbsSettings(Map<String, Object> map) {
    }

    public static void initX5Environment(Context context, final PreInitCallback cb) {
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                cb.onCoreInitFinished();
                cb.onViewInitFinished(false);
            });
        }
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
