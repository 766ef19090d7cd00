package com.module.message.media_msg;

/**
 * A picked video: its file and its duration in ms.
 */
public class MediaModel {
    public String finalVideoPath;
    long totalDuration;

    public long getTotalDuration() {
        return totalDuration;
    }
}
