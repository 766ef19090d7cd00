package com.module.user.sdk.facebook;

import android.app.Application;

import com.facebook.FacebookSdk;

import java.lang.ref.WeakReference;

/**
 * Runs a task once the Facebook SDK is initialised, holding it only weakly.
 */
public final class FacebookSdkHelper {

    public static void runWhenInitialized(Application application, WeakReference<Runnable> task) {
        FacebookSdk.sdkInitialize(application, () -> {
            Runnable runnable = task.get();
            if (runnable != null) {
                runnable.run();
            }
        });
    }
}
