package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's FacebookSdk: initialises at once and says so. */
public final class FacebookSdk {
    private static boolean initialized;

    public interface InitializeCallback {
        void onInitialized();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
