// Stand-in for Tencent TRTC TRTCCloudDef (room parameters, volume entries, role/scene constants).
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;
    public static final int TRTC_APP_SCENE_VOICECHATROOM = 3;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role = TRTCRoleAnchor;
        public String streamId;
    }

    public static class TRTCVolumeInfo {
        /** null for the local user. */
        public String userId;
        public int volume;
    }
}
