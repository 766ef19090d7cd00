package com.sollelix.android.global.user;

/**
 * Session and current-user state.
 */
public final class UserHelper {
    public static boolean isLogin;

    public static boolean isLoggedIn() {
        return isLogin;
    }
}
