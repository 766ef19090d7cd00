package com.appsflyer;

/** Stand-in for the AppsFlyer SDK's AFInAppEventType. */
public final class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
