package com.module.message.chat.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public final class ViewHelper {

    /**
     * True when part of the view is on the activity's screen.
     */
    public static boolean isItemVisible(Activity activity, View view) {
        return !activity.isFinishing() && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }
}
