package com.sollelix.android.common.helper.version_check;

/**
 * Whether the app checks for a newer version; the app turns it on at start.
 */
public final class VersionCheckConfig {
    public static boolean enabled;
}
