/*
 * A FrameLayout holding up to four children (content, loading, retry and empty) and showing at
 * most one of them. Every setter removes the previous child of its kind and adds the new one
 * hidden, so nothing shows until a show method runs. Each show method sets the chosen view VISIBLE
 * and every other set view GONE.
 */
package com.sollelix.android.delegate.loadingandretrymanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sollelix.android.R;

/**
 * Stacks the content with a loading, a retry and an empty view and shows one at a time. The
 * library's own three views are used until other layouts are set.
 */
public class LoadingAndRetryLayout extends FrameLayout {
    private View contentView;
    private View loadingView;
    private View retryView;
    private View emptyView;

    public LoadingAndRetryLayout(Context context) {
        super(context);
        setLoadingView(R.layout.base_loading);
        setRetryView(R.layout.base_retry);
        setEmptyView(R.layout.base_empty);
    }

    public void setContentView(View view) {
        // Content is a ready view rather than a layout id and stays null until set; showContent
        // before then just hides the other three.
        contentView = replace(contentView, view);
    }

    public void setLoadingView(int layoutId) {
        loadingView = replace(loadingView, inflate(layoutId));
    }

    public void setRetryView(int layoutId) {
        retryView = replace(retryView, inflate(layoutId));
    }

    public void setEmptyView(int layoutId) {
        emptyView = replace(emptyView, inflate(layoutId));
    }

    public View getRetryView() {
        return retryView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showContent() {
        show(contentView);
    }

    public void showRetry() {
        show(retryView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    private View inflate(int layoutId) {
        // Inflated with this as parent for its layout params but not attached, because replace
        // does the adding.
        return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        addView(view);
        view.setVisibility(GONE);
        return view;
    }

    private void show(View view) {
        for (View v : new View[]{contentView, loadingView, retryView, emptyView}) {
            if (v != null) {
                v.setVisibility(v == view ? VISIBLE : GONE);
            }
        }
    }
}
