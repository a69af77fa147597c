/*
 * Handles OPPO push SDK results. onRegister is the only callback with an effect: it stores and
 * submits the register ID through PushTokenManager, then registers that ID with the Tencent IM
 * offline push manager. The other callbacks only log their response codes.
 * createNotificationChannel2 stands apart and must be called separately to create the channel with
 * id oppo.
 */
package com.zaldarix.funtime.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.zaldarix.funtime.utils.AppHelper;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

public class OppoPushCallback implements ICallBackResultService {
    private static final String logTag = "a";

    // 创建 channelId 为 oppo 的通知渠道
    public void createNotificationChannel2(Context context) {
        // NotificationChannel exists only from Android 8.0 (API 26), so nothing is created on
        // older versions. Creating a channel whose id already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "oppo",
                    "柠檬语聊",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("收到一条消息");
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        AppHelper.logWithTag(logTag, "onGetNotificationStatus responseCode: " + responseCode + " status: " + status);
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
        AppHelper.logWithTag(logTag, "onGetPushStatus responseCode: " + responseCode + " status: " + status);
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        AppHelper.logWithTag(logTag, "onRegister responseCode: " + responseCode + " registerID: " + registerID);
        PushTokenManager.getInstance().setToken(registerID);
        PushTokenManager.getInstance().submitToken();
        // The business ID 11548 is passed as a literal together with the register ID, and the IM
        // result is only logged.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(new V2TIMOfflinePushConfig(11548L, registerID), new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                AppHelper.logWithTag(logTag, "ERROR");
            }

            @Override
            public void onSuccess() {
                AppHelper.logWithTag(logTag, " success");
            }
        });
    }

    @Override
    public void onSetPushTime(int responseCode, String s) {
        AppHelper.logWithTag(logTag, "onSetPushTime responseCode: " + responseCode + " s: " + s);
    }

    @Override
    public void onUnRegister(int responseCode) {
        AppHelper.logWithTag(logTag, "onUnRegister responseCode: " + responseCode);

    }
}
