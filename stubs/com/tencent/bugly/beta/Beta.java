// Stand-in for Tencent Bugly's Beta upgrade check: there is never an upgrade to offer.
package com.tencent.bugly.beta;

public class Beta {
    public static void checkUpgrade() {
    }
}
