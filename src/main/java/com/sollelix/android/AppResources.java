package com.sollelix.android;

/**
 * Resource ids of the base library under the names its classes use.
 */
public final class AppResources {

    public static final class ColorRes {
        public static final int statusBar = R.color.status_bar;
    }
}
