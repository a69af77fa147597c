// Stand-in for Tencent TRTC TRTCCloudDef (room parameters, volume entries, role/scene constants).
package com.tencent.trtc;

public class TRTCCloudDef {
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role = 20; // 20 anchor, 21 audience
        public String streamId;
    }

    public static class TRTCVolumeInfo {
        /** null for the local user. */
        public String userId;
        public int volume;
    }
}
