/*
 * Returns the wall-clock time in milliseconds through one shared method.
 */
package com.sollelix.android.common.utils;

public final class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
