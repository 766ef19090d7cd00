package com.sollelix.android.common.utils;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public final class CollectionUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return !isNotEmpty(collection);
    }
}
