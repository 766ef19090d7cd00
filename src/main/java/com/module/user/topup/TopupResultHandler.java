package com.module.user.topup;

import android.app.Activity;

import com.module.user.R;
import com.sollelix.android.delegate.BaseActivity;

/**
 * Turns a payment's end state into what the user sees: a toast, and on success RESULT_OK for
 * whoever opened the screen.
 */
public final class TopupResultHandler {
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_CANCELED = 2;
    public static final int PAY_FAILED = 3;

    /** message, when given, replaces the state's own text. */
    public static void handle(BaseActivity activity, Integer state, String message) {
        if (state == PAY_SUCCESS) {
            activity.setResult(Activity.RESULT_OK);
        }
        int text = state == PAY_SUCCESS ? R.string.topup_pay_success : state == PAY_CANCELED ? R.string.topup_pay_canceled : R.string.topup_pay_failed;
        activity.showToast(message != null ? message : activity.getString(text));
    }

    public static void handlePayResult(BaseActivity activity, Integer state) {
        handle(activity, state, null);
    }
}
