/*
 * Forwards a tap on the retry view's btn_retry to the OnRetryListener. The listener is read at tap
 * time, so it may be set or replaced after onErrorViewReady has wired the button; a tap with no
 * listener does nothing.
 */
package com.sollelix.android.delegate.loadingandretrymanager;

import android.view.View;

import com.sollelix.android.R;

/**
 * A LayoutCallback that wires the retry view's button to a listener.
 */
public class LoadingAndRetryAdapter extends LayoutCallback {

    public interface OnRetryListener {
        void onRetry();
    }

    private OnRetryListener onRetryListener;

    public void setOnRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
    }

    @Override
    public void onErrorViewReady(View errorView) {
        errorView.findViewById(R.id.btn_retry).setOnClickListener(v -> {
            if (onRetryListener != null) {
                onRetryListener.onRetry();
            }
        });
    }
}
