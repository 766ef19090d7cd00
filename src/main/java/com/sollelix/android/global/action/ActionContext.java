/*
 * Carries the Activity that UserActionHelper uses for its gift dialog and its toasts.
 */
package com.sollelix.android.global.action;

import android.app.Activity;

public class ActionContext {
    public final Activity activity;

    public ActionContext(Activity activity) {
        this.activity = activity;
    }
}
