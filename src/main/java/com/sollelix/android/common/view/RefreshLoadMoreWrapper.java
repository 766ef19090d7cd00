package com.sollelix.android.common.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on a swipe-refresh layout plus load-more when a list is scrolled to its end,
 * with a no-more-data state. Callers name the same steps differently, so each has its alias.
 */
public class RefreshLoadMoreWrapper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_REFRESH = 256;
    public static final int STATE_LOAD_MORE = 257;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface ILoadMoreListener {
        void onLoad(boolean isRefreshing);
    }

    protected SwipeRefreshLayout refreshLayout;
    private int state = STATE_IDLE;
    boolean loading;
    private boolean noMoreData;
    private boolean loadMoreEnabled = true;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    public void attachRefreshLayout(Context context, SwipeRefreshLayout layout) {
        refreshLayout = layout;
        if (layout != null) {
            layout.setOnRefreshListener(this::refresh);
        }
    }

    public void init(Context context, SwipeRefreshLayout layout) {
        attachRefreshLayout(context, layout);
    }

    public void setSwipeRefreshLayout(Context context, SwipeRefreshLayout layout) {
        attachRefreshLayout(context, layout);
    }

    /**
     * The footer is optional; the end of the list is detected by scrolling.
     */
    public void attachRecyclerView(RecyclerView recyclerView, View footer) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // a real scroll, not the (0, 0) a layout reports
                boolean atEnd = (dx != 0 || dy != 0) && !view.canScrollVertically(1) && !view.canScrollHorizontally(1);
                if (atEnd && !loading && !noMoreData && loadMoreEnabled && onLoadMoreListener != null) {
                    state = STATE_LOAD_MORE;
                    loading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void attach(RecyclerView recyclerView, View footer) {
        attachRecyclerView(recyclerView, footer);
    }

    public void setRecyclerView(RecyclerView recyclerView, View footer) {
        attachRecyclerView(recyclerView, footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * One listener for both: true on refresh, false on load-more.
     */
    public void setListener(ILoadMoreListener listener) {
        onRefreshListener = () -> listener.onLoad(true);
        onLoadMoreListener = () -> listener.onLoad(false);
    }

    private void refresh() {
        state = STATE_REFRESH;
        loading = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Shows the spinner and refreshes.
     */
    public void startRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        refresh();
    }

    public void autoRefresh() {
        startRefresh();
    }

    public void finishRefresh() {
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void finishLoadMore() {
        loading = false;
    }

    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    /**
     * The kind of the last load, also once it is finished: refresh or load-more (idle before any).
     */
    public int getLoadState() {
        return state;
    }
}
