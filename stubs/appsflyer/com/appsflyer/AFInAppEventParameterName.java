package com.appsflyer;

/** Stand-in for the AppsFlyer SDK's AFInAppEventParameterName. */
public final class AFInAppEventParameterName {
    public static final String REVENUE = "af_revenue";
    public static final String CURRENCY = "af_currency";
}
