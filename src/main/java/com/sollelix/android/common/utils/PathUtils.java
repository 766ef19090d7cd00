/*
 * Gives the path of an images folder inside the app cache; new File does not create that folder.
 */
package com.sollelix.android.common.utils;

import com.sollelix.android.common.helper.context.AppContextHelper;

import java.io.File;

public final class PathUtils {

    public static String getImageCacheDir() {
        return new File(AppContextHelper.getContext().getCacheDir(), "images").getPath();
    }
}
