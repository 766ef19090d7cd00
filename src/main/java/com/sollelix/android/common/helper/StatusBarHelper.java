package com.sollelix.android.common.helper;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Colours the status bar and switches its icons between light and dark.
 */
public final class StatusBarHelper {

    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Dark icons on a light status bar.
     */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Light icons on a dark status bar.
     */
    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setLightStatusBar(Activity activity) {
        setLightMode(activity);
    }

    public static void applyStatusBarMode(Activity activity) {
        setLightMode(activity);
    }
}
