package com.module.user.sdk.facebook;

import android.app.Application;
import android.net.Uri;

import com.facebook.applinks.AppLinkData;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the deferred Facebook deep link this install came with; the listener gets its query
 * parameters (e.g. campaignId) and is not called when there is no link.
 */
public final class FacebookDeepLinkHelper {

    public interface DataListener {
        void onDataGet(Map<String, String> data);
    }

    public static void requestDeepLinkData(Application application, DataListener listener) {
        AppLinkData.fetchDeferredAppLinkData(application, appLinkData -> {
            if (appLinkData == null || appLinkData.getTargetUri() == null) {
                return;
            }
            Uri uri = appLinkData.getTargetUri();
            Map<String, String> data = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                data.put(key, uri.getQueryParameter(key));
            }
            listener.onDataGet(data);
        });
    }
}
