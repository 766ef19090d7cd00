/*
 * Singleton holding the one MediaItem that plays; play stops the current item before starting the
 * new one.
 */
package com.module.message.chat.helper;

import com.module.message.chat.item.MediaItem;

/**
 * Plays one media item at a time.
 */
public final class MediaPlayManager {
    private static final MediaPlayManager instance = new MediaPlayManager();
    private MediaItem playingItem;

    public static MediaPlayManager getInstance() {
        return instance;
    }

    public MediaItem getPlayingItem() {
        return playingItem;
    }

    public void play(MediaItem item) {
        stop();
        playingItem = item;
        item.start();
    }

    public void stop() {
        MediaItem item = playingItem;
        // The field is cleared before the item's stop runs, so a stop that calls back into this
        // manager finds nothing left to stop.
        playingItem = null;
        if (item != null) {
            item.stop();
        }
    }
}
