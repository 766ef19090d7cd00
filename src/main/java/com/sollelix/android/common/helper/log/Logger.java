/*
 * Each method passes through to android.util.Log. Messages go through String.valueOf, so a null
 * message is logged as "null" instead of failing.
 */
package com.sollelix.android.common.helper.log;

import android.util.Log;

/**
 * The library's logging, on android.util.Log. The info and debug names log at the same level.
 */
public final class Logger {
    /**
     * The tag used by the debug overload that takes no tag.
     */
    private static final String TAG = "Sollelix";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * The throwable's string form serves as the message, and its stack trace is logged as well.
     */
    public static void error(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
