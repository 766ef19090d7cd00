package com.sollelix.android.statistics;

import com.sollelix.android.common.helper.context.AppContextHelper;

import org.json.JSONObject;

/**
 * Marks moments of users without VIP, by name, with the device.
 */
public final class NoVipTracker {

    public static void track(String name, JSONObject deviceInfo) {
        Analytics.logEvent(AppContextHelper.getContext(), "novip", name, deviceInfo.optString("device_id"));
    }
}
