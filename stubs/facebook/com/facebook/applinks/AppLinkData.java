package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's AppLinkData: the deferred deep link this install came with,
 * none (an organic install) unless a test sets one.
 */
public final class AppLinkData {
    public static String deferredLink;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        handler.onDeferredAppLinkDataFetched(deferredLink == null ? null : new AppLinkData(Uri.parse(deferredLink)));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
