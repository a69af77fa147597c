// Stand-in for WeChat OpenSDK's WXOpenBusinessWebview (response type 25).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXOpenBusinessWebview {
    public static class Resp extends BaseResp {
        public int businessType;
        public String resultInfo;

        @Override
        public int getType() {
            return 25;
        }
    }
}
