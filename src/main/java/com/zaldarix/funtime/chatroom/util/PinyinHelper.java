package com.zaldarix.funtime.chatroom.util;

import android.icu.text.Transliterator;

/**
 * Spells Chinese characters in toneless pinyin without spaces ("张三" gives "zhangsan"); other
 * characters stay as they are. Without ICU's Han-Latin data the text comes back unchanged.
 */
public class PinyinHelper {
    private static final PinyinHelper instance = new PinyinHelper();
    private Transliterator hanLatin;
    private boolean loaded;

    public static PinyinHelper getInstance() {
        return instance;
    }

    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (!loaded) {
            loaded = true;
            try {
                hanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            } catch (Throwable e) {
                hanLatin = null;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (hanLatin != null && Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                sb.append(hanLatin.transliterate(String.valueOf(c)).replace(" ", ""));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
