package com.sollelix.android.common.utils;

import java.net.URLDecoder;

public final class UrlUtils {

    /**
     * The text URL-decoded once; text that does not decode stays as it is.
     */
    public static String decode(String text, String charset) {
        try {
            return URLDecoder.decode(text, charset);
        } catch (Exception e) {
            return text;
        }
    }
}
