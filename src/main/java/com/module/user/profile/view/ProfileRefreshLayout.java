package com.module.user.profile.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh driven by the header's pull rate: half a pull or more refreshes.
 */
public class ProfileRefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener listener;

    public ProfileRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(@Nullable OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.listener = listener;
    }

    public void moveSpinnerByRate(float rate) {
        // Child 0 is the spinner's circle, parked above the top.
        getChildAt(0).setTranslationY(Math.min(1f, rate * 2) * getProgressViewEndOffset());
    }

    public void finishSpinnerByRate(float rate) {
        getChildAt(0).setTranslationY(0);
        if (rate >= 0.5f && listener != null) {
            setRefreshing(true);
            listener.onRefresh();
        }
    }
}
