package com.zaldarix.funtime.utils;

import java.util.Base64;

/**
 * Standard Base64 without line breaks; decode also takes text with line breaks.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
