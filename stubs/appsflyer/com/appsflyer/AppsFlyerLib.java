package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib: hands a registered listener this install's
 * conversion data (organic unless a test sets a campaign) and writes tracked events to the log.
 */
public final class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    public static Map<String, Object> conversionData = Map.of("af_status", "Organic");
    private final String uid = UUID.randomUUID().toString();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean enabled) {
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking");
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        listener.onConversionDataSuccess(conversionData);
    }

    public String getOutOfStore(Context context) {
        return null;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }
}
