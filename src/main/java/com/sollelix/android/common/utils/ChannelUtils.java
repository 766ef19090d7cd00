/*
 * Reads the saved channel through SpUtils and hands it to the callback at once, on the caller's
 * thread.
 */
package com.sollelix.android.common.utils;

import android.app.Application;

/**
 * The install channel the app saved (empty when none).
 */
public final class ChannelUtils {
    /**
     * The SpUtils key under which the channel is read.
     */
    public static final String KEY_CHANNEL = "install_channel";

    public interface ChannelCallback {
        void onChannelRead(String channel);
    }

    public static void readChannel(Application application, ChannelCallback callback) {
        callback.onChannelRead((String) SpUtils.get(application, KEY_CHANNEL, ""));
    }
}
