/*
 * Keeps the logged-in user's session in static fields and saves part of it for later starts. login
 * points the three user references at one object and derives the anchor flag from the role. It
 * then hands the token to ProtocolManager and saves the login type, account and token, which the
 * getLogin* methods read back, or null when none is saved.
 */
package com.sollelix.android.global.user;

import android.content.Context;

import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.common.utils.SpUtils;
import com.sollelix.android.protocols.base.ProtocolManager;

/**
 * Session and current-user state. loginUser, currentUser and userInfo are the same object, set at
 * login; the login type, account and session token are saved for the next start.
 */
public final class UserHelper {
    public static boolean isLogin;
    public static boolean isAnchor;
    public static boolean autoLogin;
    public static boolean skipAiCall;
    public static LoginUserEntity loginUser;
    public static LoginUserEntity currentUser;
    public static LoginUserEntity userInfo;
    public static String channel;

    public static boolean isLoggedIn() {
        return isLogin;
    }

    /**
     * Keeps the session: the user, the protocol token, and the saved login.
     */
    public static void login(String loginType, String account, LoginUserEntity user) {
        // All three names share one object, so a change made through one shows through the others;
        // user must not be null, because its fields are read next.
        loginUser = currentUser = userInfo = user;
        // Only the exact role "anchor" sets the flag; any other role, null included, clears it.
        isAnchor = "anchor".equals(user.user_role);
        isLogin = true;
        // Set before saving so that requests sent right after login carry the token;
        // ProtocolManager.getToken reads the saved login_token only while its own token is empty.
        ProtocolManager.getInstance().setToken(user.token);
        Context context = AppContextHelper.getContext();
        SpUtils.put(context, "login_type", loginType);
        SpUtils.put(context, "login_account", account);
        SpUtils.put(context, "login_token", user.token);
    }

    public static String getLoginType() {
        return (String) SpUtils.get(AppContextHelper.getContext(), "login_type", null);
    }

    public static String getLoginAccount() {
        return (String) SpUtils.get(AppContextHelper.getContext(), "login_account", null);
    }

    public static String getLoginToken() {
        return (String) SpUtils.get(AppContextHelper.getContext(), "login_token", null);
    }

    public static LoginUserEntity getLoginUser() {
        return loginUser;
    }

    public static LoginUserEntity getCurrentUser() {
        return currentUser;
    }

    public static LoginUserEntity getAccount() {
        return loginUser;
    }

    /**
     * Gives 0 when no user has logged in.
     */
    public static int getUserId() {
        return loginUser == null ? 0 : loginUser.user_id;
    }

    /**
     * Reads loginUser, not currentUser; login sets both to the same object.
     */
    public static int getCurrentUserId() {
        return getUserId();
    }

    public static void setChannel(String userChannel) {
        channel = userChannel;
    }
}
