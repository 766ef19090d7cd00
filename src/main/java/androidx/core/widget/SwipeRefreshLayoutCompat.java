/*
 * A SwipeRefreshLayout with no added behavior, offering only the Context and AttributeSet
 * constructor that layout inflation calls.
 */
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh layout of the recommend list.
 */
public class SwipeRefreshLayoutCompat extends SwipeRefreshLayout {

    public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
