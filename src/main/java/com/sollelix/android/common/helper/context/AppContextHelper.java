package com.sollelix.android.common.helper.context;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * Serves the context of the provider the host app registered with init. The key is kept as it
 * was given.
 */
public final class AppContextHelper {
    private static AppContextProvider provider;
    private static String appKey;
    private static boolean attached;

    public static void init(String key, AppContextProvider contextProvider) {
        appKey = key;
        provider = contextProvider;
    }

    /**
     * Called from the host's attachBaseContext, before init.
     */
    public static void attach() {
        attached = true;
    }

    public static Context getContext() {
        return provider == null ? null : provider.getAppContext();
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void trackEvent(String eventType, Map<String, Object> eventData) {
        if (provider != null) {
            provider.trackEvent(eventType, eventData);
        }
    }

    public static Application getApplication() {
        return provider == null ? null : provider.getApp();
    }
}
