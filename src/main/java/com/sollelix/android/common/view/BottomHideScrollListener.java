package com.sollelix.android.common.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hides a bottom bar while the list scrolls down and shows it again on scroll up.
 */
public abstract class BottomHideScrollListener extends RecyclerView.OnScrollListener {
    private boolean hidden;

    protected abstract void onHide();

    protected abstract void onShow();

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        if (dy > 0 && !hidden) {
            hidden = true;
            onHide();
        } else if (dy < 0 && hidden) {
            hidden = false;
            onShow();
        }
    }

    /**
     * Slides the view down by the distance, or back up to show it.
     */
    protected void animateView(View view, int distance, boolean show) {
        view.animate().translationY(show ? 0 : distance).setDuration(200).start();
    }

    protected int getBottomMargin(View view) {
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
    }
}
