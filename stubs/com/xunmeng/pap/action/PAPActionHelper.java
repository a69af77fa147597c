// Stand-in for Pinduoduo's PAP ad-attribution events: registration events are not sent.
package com.xunmeng.pap.action;

public class PAPActionHelper {
    public static void onEventRegister(int type, boolean success) {
    }
}
