/*
 * Reads and writes typed values in one private preferences file, choosing the typed getter or
 * putter from the runtime type of the value passed in.
 */
package com.sollelix.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences. get reads the type of its default: Boolean, Long or String.
 */
public final class SpUtils {

    /**
     * Every call opens the same file by name, so get and put always share one store.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("shiny", Context.MODE_PRIVATE);
    }

    /**
     * For example, get(ctx, "k", 0L) returns a Long. A null default falls through to getString. An
     * Integer default fails the final String cast. Reading a key stored under another type fails
     * as well.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        return prefs.getString(key, (String) defaultValue);
    }

    /**
     * apply updates the in-memory values at once and writes them to disk in the background. A
     * value that is not Boolean, Long, String or null fails the String cast.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
