package com.sollelix.android.delegate.loadingandretrymanager;

import android.view.View;

/**
 * This class is used to get the target views(error view and empty view) of
 * {@link LoadingAndRetryManager}.
 * 
 * @see LoadingAndRetryManager#attach(Object, LayoutCallback)
 * @see #onErrorViewReady(View)
 * @see #onEmptyViewReady(View)
 */
public abstract class LayoutCallback {
    /**
     * The error view is ready.
     */
    public abstract void onErrorViewReady(View errorView);

    /**
     * The empty view is ready.
     */
    public void onEmptyViewReady(View emptyView) {

    }
}
