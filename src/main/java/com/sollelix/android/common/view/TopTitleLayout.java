package com.sollelix.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A screen's title bar; its content comes from the layout.
 */
public class TopTitleLayout extends FrameLayout {

    public TopTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
