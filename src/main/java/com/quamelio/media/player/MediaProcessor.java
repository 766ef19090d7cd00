package com.quamelio.media.player;

import android.media.MediaMetadataRetriever;

/**
 * Reads media files with one shared retriever, released when the chat screen goes.
 */
public final class MediaProcessor {
    private static MediaMetadataRetriever retriever;

    /** The duration in ms. */
    public static synchronized long getDuration(String path) {
        if (retriever == null) {
            retriever = new MediaMetadataRetriever();
        }
        retriever.setDataSource(path);
        return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    public static synchronized void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            retriever = null;
        }
    }
}
