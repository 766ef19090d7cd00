package com.toast.custom;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast, shown on the application context so it outlives the screen that asked.
 */
public final class CustomToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
