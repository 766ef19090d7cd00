package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's FacebookSdk: initialises at once and says so. */
public final class FacebookSdk {

    public interface InitializeCallback {
        void onInitialized();
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        callback.onInitialized();
    }
}
