package com.sollelix.android.statistics;

import android.os.SystemClock;

import com.sollelix.android.common.helper.context.AppContextHelper;

/**
 * Times the start: from the splash to the main screen, logged when the main screen opens.
 */
public final class SessionTracker {
    private static long startTime;

    public static void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static void stop() {
        Analytics.trackDuration(AppContextHelper.getContext(), "app", "session", "start", null, null, null,
                SystemClock.elapsedRealtime() - startTime);
    }
}
