/*
 * Returns the absolute path of the app's internal cache directory, taken through the application
 * context helper.
 */
package com.sollelix.android.common.utils;

import com.sollelix.android.common.helper.context.AppContextHelper;

public final class StorageUtils {

    public static String getCacheDirPath() {
        return AppContextHelper.getContext().getCacheDir().getAbsolutePath();
    }
}
