/*
 * Turns a downward drag that the fully expanded app bar cannot follow into a pull distance capped
 * at 120 dp. The pull is reported to a listener as a rate from 0 to 1 while dragging, and once
 * more with finished set when the nested scroll stops. The pull is consumed here, so the scrolling
 * child does not move, and it resets to zero at each stop. The static helpers reach the behaviour
 * instance through the app bar's layout params.
 */
package com.module.user.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.sollelix.android.common.utils.DensityUtils;

/**
 * Reports a drag down past the expanded header as a pull rate, finished on release.
 */
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {

    public interface OnOverScrollListener {
        void onOverScroll(float rate, boolean finished);
    }

    private final int maxPull;
    private int pull;
    private OnOverScrollListener listener;

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxPull = DensityUtils.dp2px(context, 120);
    }

    private static AppBarLayoutOverScrollViewBehavior of(AppBarLayout appBar) {
        // Throws ClassCastException unless the app bar's layout params carry this behaviour class.
        return (AppBarLayoutOverScrollViewBehavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
    }

    public static void setOverScrollListener(AppBarLayout appBar, OnOverScrollListener listener) {
        of(appBar).listener = listener;
    }

    /**
     * Lays the header out again after its sections changed size.
     */
    public static void updateHeader(AppBarLayout appBar) {
        appBar.requestLayout();
    }

    public static void reset(AppBarLayout appBar) {
        // Expands the bar fully and without animation.
        appBar.setExpanded(true, false);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // Only an unconsumed downward touch scroll counts, and only while the bar sits at offset
        // 0, that is, fully expanded. Flings and all other scrolls go to the default behaviour.
        if (dyUnconsumed < 0 && type == ViewCompat.TYPE_TOUCH && getTopAndBottomOffset() == 0) {
            // Example: with maxPull at 360 px, a pull of 340 and dyUnconsumed of -40 give min(380,
            // 360) = 360, which reports a rate of 1.
            pull = Math.min(pull - dyUnconsumed, maxPull);
            consumed[1] += dyUnconsumed;
            if (listener != null) {
                listener.onOverScroll(pull / (float) maxPull, false);
            }
        } else {
            super.onNestedScroll(parent, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(parent, child, target, type);
        if (pull > 0 && listener != null) {
            listener.onOverScroll(pull / (float) maxPull, true);
        }
        // The reset runs on every stop, so each drag starts counting from zero.
        pull = 0;
    }
}
