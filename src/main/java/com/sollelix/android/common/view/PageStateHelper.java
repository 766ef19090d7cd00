package com.sollelix.android.common.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sollelix.android.delegate.loadingandretrymanager.LoadingAndRetryManager;

/**
 * RefreshLoadMoreWrapper under the names the profile screen uses.
 */
public class PageStateHelper extends RefreshLoadMoreWrapper {

    public void attach(LoadingAndRetryManager manager, SwipeRefreshLayout layout) {
        attachRefreshLayout(layout.getContext(), layout);
    }

    public void attachList(RecyclerView list, RecyclerView.OnScrollListener listener) {
        list.addOnScrollListener(listener);
        attachRecyclerView(list, null);
    }

    /**
     * The load in flight: refresh or load-more, idle when none.
     */
    public int getState() {
        return loading ? getLoadState() : STATE_IDLE;
    }
}
