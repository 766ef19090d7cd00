/*
 * setDrawableLeft loads the drawable, sizes it and places it on the left side of the view. The
 * other two methods forward to it with the same arguments.
 */
package com.sollelix.android.common.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A left drawable of the given size in dp.
 */
public final class TextViewUtils {

    public static void setDrawableLeft(TextView view, int resId, int widthDp, int heightDp) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), resId);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first. A
        // 16 by 16 dp icon gets bounds of DensityUtils.dp2px(16) on each side.
        drawable.setBounds(0, 0, DensityUtils.dp2px(view.getContext(), widthDp), DensityUtils.dp2px(view.getContext(), heightDp));
        // Top, right and bottom are set to null, which clears any drawables there.
        view.setCompoundDrawables(drawable, null, null, null);
    }

    public static void setCompoundDrawable(TextView view, int resId, int widthDp, int heightDp) {
        setDrawableLeft(view, resId, widthDp, heightDp);
    }

    public static void setDrawable(TextView view, int resId, int widthDp, int heightDp) {
        setDrawableLeft(view, resId, widthDp, heightDp);
    }
}
