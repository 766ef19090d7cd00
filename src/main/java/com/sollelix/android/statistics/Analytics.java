/*
 * Every method except flush ends in the eight-argument trackEvent. It builds one JSON event of
 * category, action, label, value, extra1, extra2 and number, and posts it to "/log/event" with no
 * listener. Shorter overloads fill missing strings with null and number with 0, and no method
 * reads its Context.
 */
package com.sollelix.android.statistics;

import android.content.Context;

import com.sollelix.android.protocols.base.ProtocolManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category/action/label analytics events, each sent to the server's event log.
 */
public final class Analytics {

    public static void logEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label, null);
    }

    public static void logEvent(Context context, String category, String action, String label, String value) {
        // Base of the string overloads: value passes through, extra1 and extra2 stay null, number
        // is 0.
        trackEvent(context, category, action, label, value, null, null, 0L);
    }

    public static void trackEvent(Context context, String category, String action, String label, String value,
                                  String extra1, String extra2, long number) {
        try {
            // JSONObject.put with a null value removes the key, so null strings are absent from
            // the event rather than sent as null; number is always present, e.g. 0.
            JSONObject event = new JSONObject().put("category", category).put("action", action).put("label", label)
                    .put("value", value).put("extra1", extra1).put("extra2", extra2).put("number", number);
            // Fire and forget: with a null listener nothing here learns whether the post
            // succeeded.
            ProtocolManager.getInstance().post("/log/event", event, null);
        } catch (JSONException e) {
            // A failure to build the event is printed and the event is lost; callers get no
            // signal.
            e.printStackTrace();
        }
    }

    public static void onEvent(Context context, String category, String action) {
        logEvent(context, category, action, null);
    }

    public static void trackEvent(Context context, String category, String action, String label, String value) {
        logEvent(context, category, action, label, value);
    }

    /**
     * number carries the caller's count, e.g. 3 goes out as "number":3 with both extras absent.
     */
    public static void trackEventWithValue(Context context, String category, String action, String label, String value, long number) {
        trackEvent(context, category, action, label, value, null, null, number);
    }

    /**
     * extra lands in extra1; extra2 is left out.
     */
    public static void trackEventWithLabel(Context context, String category, String action, String label, String value, String extra) {
        trackEvent(context, category, action, label, value, extra, null, 0L);
    }

    public static void trackPageEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void trackDuration(Context context, String category, String action, String label, String value,
                                     String extra1, String extra2, long millis) {
        // The duration rides in number; SessionTracker passes elapsed milliseconds here.
        trackEvent(context, category, action, label, value, extra1, extra2, millis);
    }

    public static void logEvent(Context context, String category, String action) {
        logEvent(context, category, action, null);
    }

    public static void reportEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void event(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void event(Context context, String category, String action) {
        logEvent(context, category, action);
    }

    public static void logEvent(Context context, String category, String action, String label, String value, long number) {
        // Differs from the five-argument logEvent only by the trailing number.
        trackEventWithValue(context, category, action, label, value, number);
    }

    public static void logAppEvent(Context context, String category, String action, String label, String value,
                                   String extra1, String extra2) {
        trackEvent(context, category, action, label, value, extra1, extra2, 0L);
    }

    public static void logPageEvent(Context context, String category, String action) {
        logEvent(context, category, action);
    }

    /**
     * Events go out as they are logged; nothing is held back.
     */
    public static void flush(Context context) {
    }
}
