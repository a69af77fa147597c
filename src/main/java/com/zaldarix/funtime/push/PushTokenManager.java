/*
 * Keeps one push token in a shared instance. setToken stores it; reportToken picks a business id
 * by phone brand, passes the id and token to IM's offline push config and logs the outcome;
 * submitToken posts the token with the user id to the app server. Both send methods use whatever
 * setToken stored last.
 */
package com.zaldarix.funtime.push;

import android.text.TextUtils;

import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.utils.AppHelper;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

/**
 * Holds the vendor push token. reportToken hands it to IM for offline push under the brand's
 * business id (PushAppIds); submitToken sends it to the app server.
 */
public class PushTokenManager {
    private static final PushTokenManager instance = new PushTokenManager();
    private String token;

    public static PushTokenManager getInstance() {
        return instance;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void reportToken() {
        // With no token there is nothing to report, so call again after setToken.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        long businessId;
        if (IMFunc.isBrandHuawei()) {
            businessId = PushAppIds.huaweiBusinessId;
        } else if (IMFunc.isBrandXiaoMi()) {
            businessId = PushAppIds.xiaomiBusinessId;
        } else if (IMFunc.isBrandOppo()) {
            businessId = PushAppIds.oppoBusinessId;
        } else {
            // Brands other than these three are never reported to IM.
            return;
        }
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(new V2TIMOfflinePushConfig(businessId, token), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                AppHelper.logWithTag("PUSH TAG", "report token failed " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                AppHelper.logWithTag("PUSH TAG", "report token ok");
            }
        });
    }

    public void submitToken() {
        // The null callback means the outcome is not handled here.
        ApiClient.getInstance().saveDeviceToken(token, User.get().getId(), null);
    }
}
