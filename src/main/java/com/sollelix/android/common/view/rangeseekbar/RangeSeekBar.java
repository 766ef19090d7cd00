package com.sollelix.android.common.view.rangeseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A seek bar for a range of values.
 */
public class RangeSeekBar extends View {

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
