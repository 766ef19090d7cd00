/*
 * A singleton front for SpUtils.put; the caller passes a context on every call and the store keeps
 * none.
 */
package com.sollelix.android.common.store;

import android.content.Context;

import com.sollelix.android.common.utils.SpUtils;

/**
 * Persistent key/value store.
 */
public final class KeyValueStore {
    private static final KeyValueStore instance = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return instance;
    }

    public void put(Context context, String key, Object value) {
        SpUtils.put(context, key, value);
    }
}
