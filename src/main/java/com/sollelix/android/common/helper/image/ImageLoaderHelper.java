/*
 * Hands out the shared AppImageLoader instance; the class holds no state.
 */
package com.sollelix.android.common.helper.image;

import com.sollelix.android.imageloader.AppImageLoader;

public final class ImageLoaderHelper {

    public static AppImageLoader getLoader() {
        return AppImageLoader.getInstance();
    }
}
