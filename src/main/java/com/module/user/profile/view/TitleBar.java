/*
 * A text view whose right-action listener is just its own click listener, so a tap anywhere on it
 * fires the action.
 */
package com.module.user.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The editor's bar action, "Save".
 */
public class TitleBar extends TextView {

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
