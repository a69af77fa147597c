// Stand-in for Umeng analytics' MobclickAgent: page views are not recorded or sent.
package com.umeng.analytics;

public class MobclickAgent {
    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }
}
