/*
 * Sends each name through Analytics.logEvent with category "stats" and an empty fourth argument,
 * using the application context from AppContextHelper.
 */
package com.sollelix.android.global.stats;

import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.statistics.Analytics;

/**
 * Named one-shot events ("enter_chat_page"), sent as analytics events.
 */
public final class Stats {
    private static final Stats instance = new Stats();

    public static Stats getInstance() {
        return instance;
    }

    public void track(String name) {
        Analytics.logEvent(AppContextHelper.getContext(), "stats", name, "");
    }
}
