/*
 * Shortcuts into Logger; errors are logged under the fixed tag "LogHelper".
 */
package com.sollelix.android.common.helper.log;

public final class LogHelper {

    public static void logError(String msg, Throwable t) {
        Logger.error("LogHelper", msg, t);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
