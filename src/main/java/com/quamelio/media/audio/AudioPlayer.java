/*
 * Keeps one MediaPlayer in static fields. play stops the current file first, so its listener hears
 * completed false, then prepares the new file synchronously and starts it. Completion or stop both
 * go through end, which frees the player and notifies the listener once.
 */
package com.quamelio.media.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one file at a time; the stop listener hears its path when it stops or ends.
 */
public final class AudioPlayer {

    public interface OnAudioStopListener {
        void onAudioStop(String audioPath, boolean completed);
    }

    public interface AudioStopCallback extends OnAudioStopListener {
    }

    private static MediaPlayer player;
    private static String playingPath;
    private static OnAudioStopListener stopListener;

    public static boolean isPlaying(String path) {
        // True from a successful play until stop, completion or the next play.
        return player != null && path.equals(playingPath);
    }

    public static void play(Context context, String path, OnAudioStopListener listener) {
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            mediaPlayer.release();
            listener.onAudioStop(path, false);
            return;
        }
        mediaPlayer.setOnCompletionListener(mp -> end(true));
        mediaPlayer.start();
        player = mediaPlayer;
        playingPath = path;
        stopListener = listener;
    }

    public static void stop() {
        end(false);
    }

    private static void end(boolean completed) {
        if (player == null) {
            return;
        }
        player.release();
        // Fields are cleared before the callback, so a listener may call play again from inside
        // it.
        OnAudioStopListener listener = stopListener;
        String path = playingPath;
        player = null;
        playingPath = null;
        stopListener = null;
        listener.onAudioStop(path, completed);
    }
}
