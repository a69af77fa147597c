// Stand-in for xUtils3's MD5 helper: lowercase hex MD5 of a UTF-8 string.
package org.xutils.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class MD5 {
    private MD5() {
    }

    public static String md5(String string) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
