package com.sollelix.android.delegate.loadingandretrymanager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Wraps the content of an activity, a fragment or a view in a {@link LoadingAndRetryLayout}. */
public final class LoadingAndRetryManager {

    /**
     * The layout id of the loading view.
     */
    public static int loadingLayoutId;

    /**
     * The layout id of the error view.
     */
    public static int errorLayoutId;

    /**
     * The layout id of the empty view.
     */
    public static int emptyLayoutId;

    private LoadingAndRetryLayout layout;

    private LayoutCallback noopCallback = new LayoutCallback() {
        @Override
        public void onErrorViewReady(View errorView) {
        }
    };


	/**
	 * Wraps the given target in a loading and retry layout.
	 */
	public static LoadingAndRetryManager attach(Object target, LayoutCallback callback) {
		return new LoadingAndRetryManager(target, callback);
	}


	/**
	 * Activity and fragment targets wrap the parent's first child at index 0; a view target wraps
	 * itself at its own index in its parent.
	 */
	private LoadingAndRetryManager(Object target, LayoutCallback callback) {
		// Falls back to a no-op so the ready notifications below can be called without null
		// checks.
		if (callback == null) {
			callback = noopCallback;
		}

		View view;
		ViewGroup parent;
		Context context;
		if (target instanceof Activity) {
			Activity activity = (Activity) target;
			context = activity;
			parent = activity.findViewById(android.R.id.content);
		} else if (target instanceof Fragment) {
			Fragment fragment = (Fragment) target;
			context = fragment.getActivity();
			view = fragment.getView();
			parent = (ViewGroup) view.getParent();
		} else if (target instanceof View) {
			view = (View) target;
			parent = (ViewGroup) view.getParent();
			context = view.getContext();
		} else {
			throw new IllegalArgumentException("the argument's type must be Fragment or Activity: init(context)");
		}

		// Stays 0 if the view is not found among the parent's children.
		int index = 0;
		int childCount = parent.getChildCount();
		if (target instanceof View) {
			view = (View) target;
			for (int i = 0; i < childCount; i++) {
				if (parent.getChildAt(i) == view) {
					index = i;
					break;
				}
			}
		} else {
			view = parent.getChildAt(0);
		}

		// The view must be detached before it can become a child of the new layout.
		parent.removeView(view);

		LoadingAndRetryLayout layout = new LoadingAndRetryLayout(context);
		// The wrapper takes the old view's index and layout params, so it occupies the same slot
		// in the parent.
		parent.addView(layout, index, view.getLayoutParams());

		// Inside the wrapper the content fills the whole layout.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setContentView(view);

		// Zero means no id was configured, so the call is skipped.
		if (loadingLayoutId != 0) {
			layout.setLoadingView(loadingLayoutId);
		}

		if (errorLayoutId != 0) {
			layout.setRetryView(errorLayoutId);
		}

		if (emptyLayoutId != 0) {
			layout.setEmptyView(emptyLayoutId);
		}

		// Called after the custom views are set, so callbacks receive the final error and empty
		// views.
		callback.onErrorViewReady(layout.getRetryView());
		callback.onEmptyViewReady(layout.getEmptyView());

		// A newly attached target always starts in the loading state.
		layout.showLoading();

		this.layout = layout;
	}


	/**
	 * Show the loading view.
	 */
	public final void showLoading() {
		layout.showLoading();
	}

	/**
	 * Restore the loading and retry view to normal.
	 */
	public final void showContent() {
		layout.showContent();
	}

	/**
	 * Show the retry view.
	 */
	public final void showRetry() {
		layout.showRetry();
	}

	/**
	 * Show the empty view.
	 */
	public final void showEmpty() {
		layout.showEmpty();
	}

	/**
	 * @return the empty view.
	 */
	public final View getEmptyView() {
		return layout.getEmptyView();
	}
}
