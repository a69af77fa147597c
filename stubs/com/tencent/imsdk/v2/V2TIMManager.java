// Stand-in for Tencent IM SDK V2TIMManager (only the offline push manager is used).
package com.tencent.imsdk.v2;

public abstract class V2TIMManager {
    private static final V2TIMOfflinePushManager pushManager = new V2TIMOfflinePushManager();

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return pushManager;
    }
}
