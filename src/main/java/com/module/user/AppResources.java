package com.module.user;

/**
 * Resource ids of the user module under the names its screens use.
 */
public final class AppResources {

    public static final class LayoutIds {
    }

    public static final class ViewIds {
    }

    public static final class StringIds {
    }

    public static final class DrawableIds {
    }

    public static final class ColorIds {
    }

    public static final class layout {
    }

    public static final class id {
    }

    public static final class drawable {
    }

    public static final class color {
    }

    public static final class string {
    }
}
