/*
 * Receives Huawei HMS push callbacks. Every callback logs its arguments, and only onNewToken goes
 * further: it stores the new token in PushTokenManager and then submits it.
 */
package com.zaldarix.funtime.push;

import com.zaldarix.funtime.utils.AppHelper;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HUAWEIHmsMessageService extends HmsMessageService {

    private static final String TAG = HUAWEIHmsMessageService.class.getSimpleName();

    @Override
    public void onMessageDelivered(String msgId, Exception exception) {
        AppHelper.logWithTag(TAG, "onMessageDelivered msgId=" + msgId);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppHelper.logWithTag(TAG, "onMessageReceived message=" + remoteMessage);
    }

    @Override
    public void onMessageSent(String msgId) {
        AppHelper.logWithTag(TAG, "onMessageSent msgId=" + msgId);
    }

    @Override
    public void onNewToken(String token) {
        AppHelper.logWithTag(TAG, "onNewToken token=" + token);
        PushTokenManager.getInstance().setToken(token);
        PushTokenManager.getInstance().submitToken();
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        AppHelper.logWithTag(TAG, "onSendError msgId=" + msgId);
    }

    @Override
    public void onTokenError(Exception exception) {
        // Token errors are only logged, and nothing here retries registration.
        AppHelper.logWithTag(TAG, "onTokenError exception=" + exception);
    }
}
