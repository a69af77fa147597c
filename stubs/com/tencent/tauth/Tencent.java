// Stand-in for QQ Connect SDK's Tencent: login answers device-made {openid, access_token}; shares answer onCancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Results arrive through the listener passed to login/share, never through an activity result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Always false here; the QQ SDK's version passes a matching login or share result to the
        // listener.
        return false;
    }

    private String saved(SharedPreferences p, String key) {
        String v = p.getString(key + appId, null);
        if (v == null) {
            v = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            p.edit().putString(key + appId, v).apply();
        }
        return v;
    }

    /**
     * No QQ authorization runs here. The openid and token are random values kept per app id,
     * unlike the SDK, which opens QQ's login.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences p = context.getSharedPreferences("tauth_stand_in", 0);
        final JSONObject r = new JSONObject();
        try {
            r.put("ret", 0).put("openid", saved(p, "openid_")).put("access_token", saved(p, "token_"))
                    .put("expires_in", 7776000).put("pay_token", "").put("scope", scope);
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(r));
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, final IUiListener listener) {
        final boolean bad = params == null || TextUtils.isEmpty(params.getString("targetUrl"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bad) {
                listener.onError(new UiError(-6, "targetUrl is empty", null));
            } else {
                listener.onCancel();
            }
        });
    }
}
