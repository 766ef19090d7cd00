/*
 * Uses LinearLayoutManager unchanged except for one case: an IndexOutOfBoundsException during a
 * layout pass is logged instead of crashing the app.
 */
package com.sollelix.android.common.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollelix.android.common.helper.log.Logger;

/**
 * A LinearLayoutManager that skips a layout pass the adapter changed under, instead of crashing.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.error("WrapContentLinearLayoutManager", e);
        }
    }
}
