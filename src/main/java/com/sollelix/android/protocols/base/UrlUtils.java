/*
 * Resolves a path through ProtocolUrls.toFullUrl, just as UrlHelper.getImageUrl does.
 */
package com.sollelix.android.protocols.base;

public final class UrlUtils {

    public static String resolve(String path) {
        return ProtocolUrls.toFullUrl(path);
    }
}
