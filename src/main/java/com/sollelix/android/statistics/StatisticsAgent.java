/*
 * Passes category, action and label to Analytics.logEvent, which sends value as null.
 */
package com.sollelix.android.statistics;

import android.content.Context;

public final class StatisticsAgent {

    public static void onEvent(Context context, String category, String action, String label) {
        Analytics.logEvent(context, category, action, label);
    }
}
