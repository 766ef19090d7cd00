/*
 * Each view lookup goes through a cache local to the holder, keyed by view id, and each setter
 * returns the holder so that calls can be chained inside a bind function.
 */
package com.sollelix.android.common.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row holder handed to the adapters' bind hooks: finds views once and caches them.
 */
public class BaseAdapterHelper extends RecyclerView.ViewHolder {
    /**
     * Maps view id to view, filled on first lookup; it lives as long as the holder and its item
     * view.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseAdapterHelper(View itemView) {
        super(itemView);
    }

    public View getView() {
        return itemView;
    }

    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // An id that is not found stores null, so get keeps returning null and that id is
            // searched again on every call.
            views.put(viewId, view);
        }
        // An unchecked cast: the caller's expected type is not checked here, so a mismatch throws
        // ClassCastException where the result is used.
        return (V) view;
    }

    public BaseAdapterHelper setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public BaseAdapterHelper setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, so the view also gives up its space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
