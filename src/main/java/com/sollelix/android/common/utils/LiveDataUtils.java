package com.sollelix.android.common.utils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Observes a LiveData for as long as its owner lives; the Kotlin observe extensions call this.
 */
public final class LiveDataUtils {

    public static <T> void observe(LifecycleOwner owner, LiveData<T> liveData, Observer<T> observer) {
        liveData.observe(owner, observer);
    }
}
