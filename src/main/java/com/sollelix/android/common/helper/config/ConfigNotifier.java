package com.sollelix.android.common.helper.config;

import com.sollelix.android.eventbus.EventWrapper;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the app that the server config was refreshed, as EventWrapper(4101).
 */
public final class ConfigNotifier {
    public static final int EVENT_CONFIG_UPDATED = 4101;

    private static final ConfigNotifier instance = new ConfigNotifier();

    public static ConfigNotifier getInstance() {
        return instance;
    }

    public void notifyConfigUpdated() {
        EventBus.getDefault().post(new EventWrapper(EVENT_CONFIG_UPDATED));
    }
}
