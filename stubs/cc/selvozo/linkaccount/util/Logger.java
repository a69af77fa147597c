// Stand-in for the LinkedME one-key-login SDK's Logger: writes to Android's log; debug mode is off.
package cc.selvozo.linkaccount.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "LinkAccount";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(int code, int arg, String message, Throwable t) {
        Log.e(TAG, code + "/" + arg + " " + message, t);
    }

    public static boolean isDebug() {
        return false;
    }
}
