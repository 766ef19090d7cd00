/*
 * Converts dp to pixels and builds a keyboard check on that conversion; it also hands a URL to
 * another app through a view intent.
 */
package com.sollelix.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Rect;
import android.view.View;

public final class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, giving 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * True when the window's visible frame ends more than 100 dp above the bottom of the window.
     */
    public static boolean isKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        // A gap of 100 dp or less, such as a navigation bar, does not count as a keyboard.
        return root.getHeight() - frame.bottom > dp2px(activity, 100);
    }

    public static void openUrl(Activity activity, String url) {
        // Throws ActivityNotFoundException when no app handles the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
