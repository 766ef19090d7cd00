/*
 * Sends app events to Facebook: the constructor waits to activate app events until
 * FacebookSdkHelper runs its callback, and handleEvent logs a purchase only for the
 * "fb_event_purchase" type when the map holds an amount under that same key.
 */
package com.quamelio.sollelix.core;

import android.app.Application;

import com.sollelix.android.common.helper.log.Logger;
import com.facebook.appevents.AppEventsLogger;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class FacebookEventLogger {

    private final String tag = FacebookEventLogger.class
            .getSimpleName();
    private Application application;

    public FacebookEventLogger(Application application) {
        Logger.log(tag, "FBAppEventsLogger");
        this.application = application;
        com.module.user.sdk.facebook.FacebookSdkHelper.runWhenInitialized(application,
                new WeakReference<>(() -> {
                    AppEventsLogger.activateApp
                            (application);
                    Logger.log(tag, "AppEventsLogger.activateApp");
                }));

    }

    public final void handleEvent(String loggerType, Map<String, Object>
            map) {
        Logger.log(tag, "handleMessage message:" + loggerType);
        if ("fb_event_purchase".equals(loggerType)) {
            if (map.containsKey("fb_event_purchase")) {
                // The value must be a boxed int; it is unboxed and widened to float, so 499 is
                // logged as BigDecimal 499.0 in the INR currency.
                float purchase = (int) map.get("fb_event_purchase");
                Logger.log(tag, "loggerPurchase purchase:" + purchase);
                AppEventsLogger.newLogger(application)
                        .logPurchase(BigDecimal.valueOf(purchase),
                                Currency
                                        .getInstance("INR"));
            }
        }
    }
}
