// Stand-in for the LinkedME one-key-login SDK's DataUtil: encodes verify-request params (Base64 of UTF-8).
package cc.selvozo.linkaccount.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DataUtil {
    public static String encode(String s) {
        return s == null ? null : Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
