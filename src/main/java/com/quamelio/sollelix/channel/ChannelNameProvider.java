package com.quamelio.sollelix.channel;

import android.content.Context;

import com.sollelix.android.common.utils.ChannelUtils;
import com.sollelix.android.common.utils.SpUtils;

/**
 * The install channel, saved from the Play referrer and read back at start (empty when none).
 */
public final class ChannelNameProvider {

    public static String getChannel(Context context) {
        return (String) SpUtils.get(context, ChannelUtils.KEY_CHANNEL, "");
    }

    public static void saveChannel(Context context, String channel) {
        SpUtils.put(context, ChannelUtils.KEY_CHANNEL, channel);
    }
}
