/*
 * Uses the refresh and load-more logic of RefreshLoadMoreWrapper. setup also registers a
 * back-press callback tied to the activity's lifecycle when the activity is a ComponentActivity;
 * other activities get no back handling. The first back press turns the callback off and calls the
 * exit listener. Later presses go to the dispatcher's other handlers.
 */
package com.sollelix.android.common.view;

import android.app.Activity;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * RefreshLoadMoreWrapper under the names the coin top-up screen uses. The exit listener gets the
 * screen's first back press; the next one leaves.
 */
public class ListStateHelper extends RefreshLoadMoreWrapper {

    public interface OnExitListener {
        void onExit();
    }

    private OnExitListener onExitListener;

    public void setup(Activity activity, SwipeRefreshLayout layout) {
        attachRefreshLayout(activity, layout);
        if (activity instanceof ComponentActivity) {
            ComponentActivity owner = (ComponentActivity) activity;
            owner.getOnBackPressedDispatcher().addCallback(owner, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // Inside the anonymous class this is OnBackPressedCallback.setEnabled, not the
                    // helper's own method. It turns off this callback so that the next back press
                    // is not caught here.
                    setEnabled(false);
                    if (onExitListener != null) {
                        onExitListener.onExit();
                    }
                }
            });
        }
    }

    public void bindRecyclerView(RecyclerView recyclerView, View footer) {
        attachRecyclerView(recyclerView, footer);
    }

    /**
     * Turns the swipe-to-refresh gesture on or off; it has no effect on the back callback.
     */
    public void setEnabled(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setOnExitListener(OnExitListener listener) {
        onExitListener = listener;
    }
}
