/*
 * Forwards attach to attachRefreshLayout and bindList to attachRecyclerView, so the chat screen's
 * calls drive the shared refresh and load-more state.
 */
package com.sollelix.android.common.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * RefreshLoadMoreWrapper under the names the chat screen uses.
 */
public class RefreshHelper extends RefreshLoadMoreWrapper {

    public void attach(Context context, SwipeRefreshLayout layout) {
        attachRefreshLayout(context, layout);
    }

    public void bindList(RecyclerView recyclerView, View footer) {
        attachRecyclerView(recyclerView, footer);
    }
}
