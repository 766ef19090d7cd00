package com.sollelix.android.common.helper.image;

import com.sollelix.android.imageloader.AppImageLoader;

/**
 * Image-loading access under the name the profile, me and greeting screens use.
 */
public final class AppContextHelper {

    public static AppImageLoader getInstance() {
        return AppImageLoader.getInstance();
    }

    public static AppImageLoader getImageLoader() {
        return AppImageLoader.getInstance();
    }
}
