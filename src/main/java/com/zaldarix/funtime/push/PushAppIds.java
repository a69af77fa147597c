/*
 * Holds push business IDs for each vendor. The static block replaces all three defaults once, on
 * the first use of the class, when AppHelper's toastEnabled is false.
 */
package com.zaldarix.funtime.push;

import com.zaldarix.funtime.utils.AppHelper;

public class PushAppIds {
    public static  long huaweiBusinessId = 11545;
    public static  long  xiaomiBusinessId = 9852;
    public static long  oppoBusinessId  = 11549;

    /**
     * Never assigned here, so both keep the default 0.
     */
    public static long  reservedPushId1;
    public static long  reservedPushId2;

    static {
        if(  !AppHelper.getInstance().toastEnabled   ) {
            huaweiBusinessId = 11546;
            xiaomiBusinessId = 11542;
            oppoBusinessId = 11548;
        }
    }
}
