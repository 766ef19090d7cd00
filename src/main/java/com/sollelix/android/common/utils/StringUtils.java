package com.sollelix.android.common.utils;

public final class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Splits on the literal separator; a null input gives an empty array.
     */
    public static String[] split(String s, String separator) {
        if (s == null) {
            return new String[0];
        }
        return s.split(java.util.regex.Pattern.quote(separator));
    }
}
