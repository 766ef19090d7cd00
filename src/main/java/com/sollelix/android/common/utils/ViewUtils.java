/*
 * Forwards to TextViewUtils.setDrawableLeft, which sets the sized left drawable and clears the
 * other sides.
 */
package com.sollelix.android.common.utils;

import android.widget.TextView;

public final class ViewUtils {

    public static void setTextDrawable(TextView view, int resId, int widthDp, int heightDp) {
        TextViewUtils.setDrawableLeft(view, resId, widthDp, heightDp);
    }
}
