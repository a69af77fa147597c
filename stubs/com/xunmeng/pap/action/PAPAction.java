// Stand-in for Pinduoduo's PAP ad-attribution SDK: nothing is set up or sent.
package com.xunmeng.pap.action;

import android.content.Context;

public class PAPAction {
    public static void init(Context context, String appId, String appKey, boolean debug) {
    }
}
