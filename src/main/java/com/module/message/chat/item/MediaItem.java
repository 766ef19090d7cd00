/*
 * Base of playable message rows: it holds the message and the row view, and a tap hands this item
 * to MediaPlayManager, which stops the previous item and then calls start.
 */
package com.module.message.chat.item;

import android.view.View;

import com.module.message.chat.helper.MediaPlayManager;
import com.sollelix.android.database.entity.CMessage;

/**
 * A media message's row; a tap plays it, stopping what played before.
 */
public abstract class MediaItem {
    protected final CMessage message;
    protected final View itemView;

    /**
     * Package-private, so every subclass lives in this package.
     */
    MediaItem(CMessage message, View itemView) {
        this.message = message;
        this.itemView = itemView;
    }

    public CMessage getMessage() {
        return message;
    }

    public void onItemClick() {
        MediaPlayManager.getInstance().play(this);
    }

    public abstract void start();

    public abstract void stop();
}
