package com.sollelix.android.common.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class TextViewUtils {

    /**
     * A left drawable of the given size in dp.
     */
    public static void setCompoundDrawable(TextView view, int res, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), res);
        drawable.setBounds(0, 0, DensityUtils.dp2px(view.getContext(), width), DensityUtils.dp2px(view.getContext(), height));
        view.setCompoundDrawables(drawable, null, null, null);
    }
}
