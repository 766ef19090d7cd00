package com.sollelix.android.common.helper.app;

import android.app.Application;
import android.content.Context;

import com.sollelix.android.imageloader.AppImageLoader;

/**
 * The application and its context, as the host app handed them to the context helper.
 */
public final class AppContextHelper {

    public static Context getContext() {
        return com.sollelix.android.common.helper.context.AppContextHelper.getContext();
    }

    public static Application getApplication() {
        return com.sollelix.android.common.helper.context.AppContextHelper.getApplication();
    }

    public static AppImageLoader getImageLoader() {
        return AppImageLoader.getInstance();
    }
}
