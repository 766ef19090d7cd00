package com.sollelix.android.global.event;

import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.statistics.Analytics;

/**
 * Named one-shot events ("enter_..._page"), logged as analytics events of category "event".
 */
public final class EventReporter {
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public void report(String eventName) {
        Analytics.logEvent(AppContextHelper.getContext(), "event", eventName, null);
    }
}
