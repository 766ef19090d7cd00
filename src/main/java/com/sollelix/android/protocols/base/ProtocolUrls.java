package com.sollelix.android.protocols.base;

import com.sollelix.android.global.GlobalDispatcherEntity;

/**
 * Server addresses, taken from the global dispatcher entity. The system property
 * {@value #SERVER_PROPERTY} (for example http://127.0.0.1:8080) is the one setting that points
 * every address at another server, such as the local stand-in; without it the dispatcher's own
 * addresses stay.
 */
public final class ProtocolUrls {
    public static final String SERVER_PROPERTY = "shiny.server";

    private static GlobalDispatcherEntity dispatcher = GlobalDispatcherEntity.getDefaultEntity();

    public static void setDispatcher(GlobalDispatcherEntity entity) {
        dispatcher = entity;
    }

    public static GlobalDispatcherEntity getDispatcher() {
        return dispatcher;
    }

    private static String pick(String address) {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.isEmpty() ? address : server;
    }

    /**
     * The API server.
     */
    public static String getBaseUrl() {
        return pick(dispatcher.cloudacsvr);
    }

    /**
     * The server of the web pages (agreements, help, rank).
     */
    public static String getWebServerUrl() {
        return pick(dispatcher.h5svr);
    }

    public static String getUploadUrl() {
        return pick(dispatcher.imageulsvr);
    }

    /**
     * A path the server returned, made absolute on the image server; absolute URLs and local
     * files stay as they are, and null gives "".
     */
    public static String toFullUrl(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("/") && new java.io.File(path).exists()) {
            return path;
        }
        return pick(dispatcher.imagedlsvr) + (path.startsWith("/") ? "" : "/") + path;
    }

    public static String getImageUrl(String path) {
        return toFullUrl(path);
    }

    public static String toImageUrl(String path) {
        return toFullUrl(path);
    }
}
