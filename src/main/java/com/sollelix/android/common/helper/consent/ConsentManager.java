package com.sollelix.android.common.helper.consent;

import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.global.user.UserHelper;

/**
 * Whether the user accepted the terms: logging in from the splash accepts the agreements it
 * shows, so a saved login means consent.
 */
public final class ConsentManager {
    private static final ConsentManager instance = new ConsentManager();

    public static ConsentManager getInstance() {
        return instance;
    }

    public boolean isConsented() {
        return StringUtils.isNotEmpty(UserHelper.getLoginType());
    }
}
