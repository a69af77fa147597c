/*
 * Flags a click as rapid when it comes within one second of the last accepted click.
 */
package com.zaldarix.funtime.utils;

public class ClickThrottle {

    private static long lastClickTime;

    public static boolean isRapidClick(){
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1000) {
            return true;
        }
        // Only accepted clicks move the window: with taps at 0, 500 and 1000 ms, those at 0 and
        // 1000 pass.
        lastClickTime = time;
        return false;
    }
}
