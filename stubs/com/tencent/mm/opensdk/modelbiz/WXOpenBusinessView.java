// Stand-in for WeChat OpenSDK's WXOpenBusinessView (response type 26).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXOpenBusinessView {
    public static class Resp extends BaseResp {
        public String extMsg;
        public String businessType;

        @Override
        public int getType() {
            return 26;
        }
    }
}
