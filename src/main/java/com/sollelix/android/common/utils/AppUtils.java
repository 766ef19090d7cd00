/*
 * Network and readiness checks for the start-up flow.
 */
package com.sollelix.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sollelix.android.common.helper.app.GlobalInitDispatcher;
import com.sollelix.android.global.user.UserHelper;

public final class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        // With no active network the result is null, which counts as offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The main screen needs the server addresses (the global dispatcher answered) and a session.
     */
    public static boolean isAppReady(Context context) {
        // The first call here can also start the dispatcher fetch, because getInstance dispatches
        // when it creates the instance.
        return GlobalInitDispatcher.getInstance().isInitialized() && UserHelper.isLoggedIn();
    }
}
