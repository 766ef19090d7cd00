/*
 * Passes each event name to Analytics.logEvent under category "track" with a null fourth argument,
 * using the application context from AppContextHelper, through one shared instance.
 */
package com.sollelix.android.global.tracker;

import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.statistics.Analytics;

/**
 * Named events, sent through Analytics.
 */
public final class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String event) {
        Analytics.logEvent(AppContextHelper.getContext(), "track", event, null);
    }
}
