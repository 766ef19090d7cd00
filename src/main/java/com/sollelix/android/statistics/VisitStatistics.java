/*
 * Logs a "profile"/"visit" event labelled with the visited id in decimal, e.g. 42 gives label
 * "42".
 */
package com.sollelix.android.statistics;

import com.sollelix.android.common.helper.context.AppContextHelper;

/**
 * Profile visits, sent through Analytics.
 */
public final class VisitStatistics {

    public static void recordProfileVisit(int userId) {
        Analytics.logEvent(AppContextHelper.getContext(), "profile", "visit", String.valueOf(userId));
    }
}
