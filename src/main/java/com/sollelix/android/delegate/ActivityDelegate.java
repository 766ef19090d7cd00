package com.sollelix.android.delegate;

import android.content.Intent;
import android.view.ViewStub;

import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.protocols.base.ApiError;

/**
 * A presenter bound to an activity and its data binding. The activity forwards its results,
 * EventBus events and destruction to it; it is alive until its onDestroy.
 */
public class ActivityDelegate<B> {
    public B binding;
    protected final BaseActivity activity;
    private boolean destroyed;

    public ActivityDelegate(BaseActivity activity) {
        this.activity = activity;
        activity.addDelegate(this);
    }

    public void bindViews(B binding) {
        this.binding = binding;
    }

    public void bindHeader(B binding) {
        this.binding = binding;
    }

    public void bindStub(ViewStub stub) {
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public boolean isAlive() {
        return !destroyed;
    }

    public void showToast(String text) {
        activity.showToast(text);
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public void showError(String text) {
        showToast(text);
    }

    /**
     * The server's message, or the default when it has none.
     */
    public void showApiError(ApiError error, String defaultMessage) {
        showError(StringUtils.isNotEmpty(error.message) ? error.message : defaultMessage);
    }

    public void cancelLoading() {
        activity.dismissProgressDialog();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void onEvent(EventWrapper event) {
    }
}
