/*
 * Every overload ends in show(context, text, duration), which shows a CustomToast only for a
 * non-null context and non-empty text.
 */
package com.sollelix.android.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.toast.custom.CustomToast;

/**
 * Toasts under the names the callers use; empty texts show nothing.
 */
public final class ToastUtils {

    public static void show(Context context, String text, int duration) {
        if (context != null && StringUtils.isNotEmpty(text)) {
            CustomToast.makeText(context, text, duration).show();
        }
    }

    /**
     * Uses the short duration by default.
     */
    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The resource id is resolved first, so an empty string resource also shows nothing.
     */
    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void showLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Same as show(context, text).
     */
    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
