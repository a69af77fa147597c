// Stand-in for WeChat OpenSDK's SubscribeMessage (response type 18).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SubscribeMessage {
    public static class Resp extends BaseResp {
        public String templateID;
        public int scene;
        public String action;
        public String reserved;

        @Override
        public int getType() {
            return 18;
        }
    }
}
