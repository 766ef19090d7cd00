/*
 * Returns the path as turned into a full url by ProtocolUrls.toFullUrl.
 */
package com.sollelix.android.protocols.base;

public final class UrlHelper {

    public static String getImageUrl(String path) {
        return ProtocolUrls.toFullUrl(path);
    }
}
