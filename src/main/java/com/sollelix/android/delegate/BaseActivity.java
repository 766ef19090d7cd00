/*
 * Ties shared behaviour to the activity lifecycle. onCreate applies the status-bar style and
 * registers with EventBus; onDestroy dismisses the progress dialog, unregisters and tells every
 * delegate it is destroyed. A result goes first to the one-shot callback kept under its request
 * code and then to every delegate. Events arrive on the main thread, reach this activity's onEvent
 * and then each delegate. Many of the helper methods are aliases that forward to one
 * implementation.
 */
package com.sollelix.android.delegate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sollelix.android.AppResources;
import com.sollelix.android.common.helper.StatusBarHelper;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.delegate.loadingandretrymanager.LayoutCallback;
import com.sollelix.android.delegate.loadingandretrymanager.LoadingAndRetryManager;
import com.sollelix.android.eventbus.EventWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's root activity: result callbacks, progress dialog and toast, loading/retry/empty
 * views, EventBus events (onEvent, then onEventReceived) and status-bar styling.
 */
public class BaseActivity extends AppCompatActivity {

    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    protected View rootView;
    protected Context context;
    protected LoadingAndRetryManager loadingAndRetryManager;

    private ProgressDialog progressDialog;
    private final SparseArray<ActivityResultCallback> resultCallbacks = new SparseArray<>();
    /**
     * A counter for request codes: the first startActivityWithCallback uses 0x4000 and the next
     * 0x4001, so pending callbacks never share a code.
     */
    private int nextRequestCode = 0x4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (enableDefaultStyle()) {
            setupStatusBar();
        }
        // The isRegistered check skips a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so it is not left attached to a
        // destroyed activity.
        dismissProgressDialog();
        EventBus.getDefault().unregister(this);
        // After this, each delegate's isAlive returns false, and work finishing late can check it.
        for (ActivityDelegate<?> delegate : delegates) {
            delegate.onDestroy();
        }
        super.onDestroy();
    }

    // ---- results

    public void startActivityWithCallback(Intent intent, ActivityResultCallback callback) {
        int requestCode = nextRequestCode++;
        resultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            // Removed before it is called, so each callback runs at most once.
            resultCallbacks.remove(requestCode);
            callback.onActivityResult(requestCode, resultCode, data);
        }
        // Delegates see every result, including one a callback has already handled.
        for (ActivityDelegate<?> delegate : delegates) {
            delegate.handleActivityResult(requestCode, resultCode, data);
        }
    }

    // ---- resources and state

    public String resolveString(int resId) {
        return getString(resId);
    }

    public String getResString(int resId) {
        return resolveString(resId);
    }

    public int resolveColor(int resId) {
        return ContextCompat.getColor(this, resId);
    }

    public int getColorCompat(int resId) {
        return resolveColor(resId);
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    public boolean isActive() {
        return isAlive();
    }

    public boolean isActivityAlive() {
        return isAlive();
    }

    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    public void showToast(String text) {
        ToastUtils.show(this, text);
    }

    // ---- progress dialog

    public void showProgressDialog(String message) {
        // Showing a dialog on a finishing or destroyed activity would fail, so the call is
        // dropped.
        if (!isAlive()) {
            return;
        }
        // One dialog is created and reused. Because it cannot be cancelled by the user, only
        // dismissProgressDialog closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Can be called whether or not the dialog was ever created or shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading(String message) {
        showProgressDialog(message);
    }

    public void dismissLoading() {
        dismissProgressDialog();
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    // ---- loading / retry / empty views

    public void initLoadingAndRetry(View view, LayoutCallback callback) {
        // Until this has run, showLoading, showContent, showEmpty and showRetry do nothing,
        // because of their null checks.
        loadingAndRetryManager = LoadingAndRetryManager.attach(view, callback);
    }

    public void showLoading() {
        if (loadingAndRetryManager != null) loadingAndRetryManager.showLoading();
    }

    public void showContent() {
        if (loadingAndRetryManager != null) loadingAndRetryManager.showContent();
    }

    public void showEmpty() {
        if (loadingAndRetryManager != null) loadingAndRetryManager.showEmpty();
    }

    public void showRetry() {
        if (loadingAndRetryManager != null) loadingAndRetryManager.showRetry();
    }

    // ---- events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper event) {
        // The activity handles the event first, then each delegate in the order it was added.
        onEvent(event);
        for (ActivityDelegate<?> delegate : delegates) {
            delegate.onEvent(event);
        }
    }

    protected void onEvent(EventWrapper event) {
        onEventReceived(event);
    }

    protected void onEventReceived(EventWrapper event) {
    }

    /**
     * Goes to every registered subscriber, this activity included.
     */
    public void postEvent(int code) {
        EventBus.getDefault().post(new EventWrapper(code));
    }

    // ---- style

    public boolean enableDefaultStyle() {
        return true;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public void setupStatusBar() {
        // Colours the status bar with AppResources' colour and then switches it to light mode;
        // subclasses turn this off through isStatusBarEnabled or enableDefaultStyle.
        if (isStatusBarEnabled()) {
            StatusBarHelper.setColor(this, resolveColor(AppResources.ColorRes.statusBar));
            setLightStatusBar();
        }
    }

    public boolean isStatusBarEnabled() {
        return true;
    }

    public void setLightStatusBar() {
        StatusBarHelper.setLightMode(this);
    }

    public void setDarkStatusBar() {
        StatusBarHelper.setDarkMode(this);
    }

    // ---- delegates: they get this activity's results, events (after the activity) and destruction

    private final List<ActivityDelegate<?>> delegates = new ArrayList<>();

    /**
     * Called from the ActivityDelegate constructor. Nothing removes entries, so a delegate stays
     * in the list until the activity itself is gone.
     */
    void addDelegate(ActivityDelegate<?> delegate) {
        delegates.add(delegate);
    }
}
