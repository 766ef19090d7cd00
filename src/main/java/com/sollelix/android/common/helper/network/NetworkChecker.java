/*
 * Both checks read the context held by the context-package AppContextHelper, so they depend on
 * that helper's init having been called first.
 */
package com.sollelix.android.common.helper.network;

import com.sollelix.android.R;
import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.common.utils.AppUtils;

/**
 * The app's network state, from its context.
 */
public final class NetworkChecker {

    public static boolean isConnected() {
        return AppUtils.isNetworkAvailable(AppContextHelper.getContext());
    }

    public static String getNoNetworkMessage() {
        return AppContextHelper.getContext().getString(R.string.base_no_network);
    }
}
