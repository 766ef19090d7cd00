package com.module.message.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The message list; while the keyboard shows, a list made shorter keeps its last row in view.
 */
public class ChatRecyclerView extends RecyclerView {
    private boolean keyboardShown;

    public ChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardShown(boolean shown) {
        keyboardShown = shown;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (keyboardShown && h < oldh && getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }
}
