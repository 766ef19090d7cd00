/*
 * Reads the night bits of the current configuration's uiMode; only the night-yes value counts as
 * dark.
 */
package com.sollelix.android.common.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class DisplayUtils {

    public static boolean isDarkMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
