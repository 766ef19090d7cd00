package com.sollelix.android.common.view;

import android.view.View;

/**
 * A click listener whose subclasses handle the click in onViewClick.
 */
public abstract class ClickListener implements View.OnClickListener {

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }
}
