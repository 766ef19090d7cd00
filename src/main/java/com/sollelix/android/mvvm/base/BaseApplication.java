/*
 * Stores itself in a static field when created, for code with no Context at hand; both channel
 * strings start empty.
 */
package com.sollelix.android.mvvm.base;

import android.app.Application;

public class BaseApplication extends Application {

    public static String channel = "";

    public static String userChannel = "";

    /**
     * The running application, known from onCreate on.
     */
    public static Application app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
