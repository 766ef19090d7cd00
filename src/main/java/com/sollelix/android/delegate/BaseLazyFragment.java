/*
 * A fragment base that inflates the subclass's layout and wraps a LoadingAndRetryManager for its
 * loading, content, empty and retry states. It also routes the progress dialog to the hosting
 * BaseActivity and provides toast, string and colour helpers. The manager must be set up with
 * initLoadingAndRetryManager before any show method or handleError is called.
 */
package com.sollelix.android.delegate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.delegate.loadingandretrymanager.LayoutCallback;
import com.sollelix.android.delegate.loadingandretrymanager.LoadingAndRetryManager;
import com.sollelix.android.protocols.base.ApiError;

/**
 * A fragment of one layout in a delegate BaseActivity, with loading/retry/empty views, toast and
 * resource helpers.
 */
public abstract class BaseLazyFragment extends Fragment {
    private LoadingAndRetryManager loadingAndRetryManager;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    public BaseActivity getBaseActivity() {
        // The cast throws ClassCastException when the host activity is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    public void initLoadingAndRetryManager(View view, LayoutCallback callback) {
        // Unlike BaseActivity, the show methods here have no null check, so calling them before
        // this throws NullPointerException.
        loadingAndRetryManager = LoadingAndRetryManager.attach(view, callback);
    }

    public void showLoading() {
        loadingAndRetryManager.showLoading();
    }

    public void showContent() {
        loadingAndRetryManager.showContent();
    }

    public void showEmpty() {
        loadingAndRetryManager.showEmpty();
    }

    /**
     * Toasts the server's text (the default one for a network failure or no text) and shows the
     * retry view.
     */
    public void handleError(ApiError error, String defaultMsg) {
        // A null error, a code of 0 or less, or an empty msg all fall back to defaultMsg; for
        // example code 5 with an empty msg shows defaultMsg.
        showToast(error != null && error.code > 0 && StringUtils.isNotEmpty(error.msg) ? error.msg : defaultMsg);
        // The retry view is shown whichever text was toasted.
        loadingAndRetryManager.showRetry();
    }

    public void dismissLoadingDialog() {
        getBaseActivity().dismissLoadingDialog();
    }

    public void showToast(String text) {
        ToastUtils.show(getContext(), text);
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    public int getResColor(int resId) {
        // requireContext throws IllegalStateException once the fragment is detached.
        return ContextCompat.getColor(requireContext(), resId);
    }
}
