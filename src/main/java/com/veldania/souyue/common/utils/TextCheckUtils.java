package com.veldania.souyue.common.utils;

public class TextCheckUtils {

    /** null, or text that is empty or only blanks. */
    public static boolean isEmpty(Object text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
