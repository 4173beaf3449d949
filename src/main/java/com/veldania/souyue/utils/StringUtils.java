package com.veldania.souyue.utils;

public class StringUtils {

    /** null, or text that is empty or only blanks. */
    public static boolean isEmpty(Object text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isNotEmpty(Object text) {
        return !isEmpty(text);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
