// Stand-in for Tencent TUIKit's TUIKit entry point: wires the IM stand-in's listeners to the app's IMEventListeners.
package com.tencent.qcloud.tim.uikit;

import android.app.ActivityThread;
import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKit {
    private static Context appContext;
    private static final List<IMEventListener> listeners = new CopyOnWriteArrayList<>();
    private static final TIMMessageListener messageRelay = msgs -> {
        for (IMEventListener l : listeners) l.onNewMessages(msgs);
        return false;
    };

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        appContext = context.getApplicationContext();
        TIMSdkConfig sdk = configs != null && configs.getSdkConfig() != null ? configs.getSdkConfig() : new TIMSdkConfig(sdkAppID);
        TIMManager.getInstance().init(appContext, sdk);
        // Only connection, conversation-refresh and new-message events are relayed; no user-status
        // listener is set, so IMEventListener.onForceOffline and onUserSigExpired never fire in
        // this stub, unlike TUIKit, which forwards both.
        TIMManager.getInstance().setUserConfig(new TIMUserConfig()
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        for (IMEventListener l : listeners) l.onConnected();
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        for (IMEventListener l : listeners) l.onDisconnected(code, desc);
                    }
                })
                .setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> conversations) {
                        for (IMEventListener l : listeners) l.onRefreshConversation(conversations);
                    }
                }));
        TIMManager.getInstance().addMessageListener(messageRelay);
    }

    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    /** TUIKit's unInit only drops its conversation-kit state, which this stand-in does not keep; IM stays as it is. */
    public static void unInit() {
    }

    public static Context getAppContext() {
        return appContext != null ? appContext : ActivityThread.currentApplication();
    }

    public static TUIKitConfigs getConfigs() {
        return TUIKitConfigs.getConfigs();
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** null removes every listener. */
    public static void removeIMEventListener(IMEventListener listener) {
        if (listener == null) listeners.clear();
        else listeners.remove(listener);
    }
}
