/*
 * Plays at most one ijkplayer at a time as current, keeping other players prepared by url in
 * preloaded. play takes a preloaded player if one exists. The prepared set records finished
 * prepares, so a player that got ready before it became current is announced on play. Prepare and
 * completion events reach the listeners only for the current player.
 */
package com.quamelio.media.player;

import com.quamelio.media.render.ScreenRenderModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays the short videos one at a time on ijkplayer; the listeners hear only the player of the
 * video playing. When a scroll starts, the preload urls get prepared players.
 */
public final class VideoPlayerManager {

    public interface PlayerListener {
        void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen);

        void onBufferingUpdate(IMediaPlayer player, int percent);

        void onSeekComplete(IMediaPlayer player);

        boolean onError(IMediaPlayer player, int what, int extra);

        boolean onInfo(IMediaPlayer player, int what, int extra);

        void onPrepared(IMediaPlayer player);

        void onCompletion(IMediaPlayer player);
    }

    private static final VideoPlayerManager instance = new VideoPlayerManager();

    /**
     * addPlayerListener keeps this list free of duplicates.
     */
    private final List<PlayerListener> listeners = new ArrayList<>();
    /**
     * Players made ahead for urls other than the current one; play removes the one it uses.
     */
    private final Map<String, IMediaPlayer> preloaded = new HashMap<>();
    /**
     * Players whose prepare has finished; release removes each one it frees.
     */
    private final Set<IMediaPlayer> prepared = new HashSet<>();
    /**
     * A copy, so the caller changing its list later has no effect here.
     */
    private List<String> preloadUrls = new ArrayList<>();
    private IMediaPlayer current;
    /**
     * Comes from the latest play and is read when the current player becomes prepared.
     */
    private boolean autoStart;
    /**
     * Set by pause, cleared by resuming the same url or by stop.
     */
    private boolean paused;

    public static VideoPlayerManager getInstance() {
        return instance;
    }

    public void addPlayerListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * The stand-in player draws on no surface, so there is nothing to scale.
     */
    public void setScaleType(ScreenRenderModule.ScaleType scaleType) {
    }

    /**
     * The urls to have ready around the one playing; players of other urls are freed.
     */
    public void setPreloadUrls(List<String> urls) {
        preloadUrls = new ArrayList<>(urls);
        for (Iterator<Map.Entry<String, IMediaPlayer>> it = preloaded.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, IMediaPlayer> entry = it.next();
            // With preloaded {a, b} and urls [b, c], a is freed and b is kept; c gets a player
            // only on the next prepareForScroll.
            if (!urls.contains(entry.getKey())) {
                release(entry.getValue());
                it.remove();
            }
        }
    }

    public void prepareForScroll() {
        for (String url : preloadUrls) {
            // Skips urls that already have a player, including the url playing.
            if (!preloaded.containsKey(url) && (current == null || !url.equals(current.getDataSource()))) {
                preloaded.put(url, create(url));
            }
        }
    }

    /**
     * Plays the url, from its prepared player if there is one; the url playing only resumes.
     */
    public void play(String url, boolean autoStart, boolean looping) {
        // The same url only resumes if paused; the looping and autoStart arguments are ignored.
        if (current != null && url.equals(current.getDataSource())) {
            if (paused) {
                paused = false;
                current.start();
            }
            return;
        }
        stop();
        IMediaPlayer player = preloaded.remove(url);
        current = player != null ? player : create(url);
        current.setLooping(looping);
        this.autoStart = autoStart;
        // A preloaded player that finished preparing will not fire its prepared event again, so it
        // is announced here; otherwise its listener does it later.
        if (prepared.contains(current)) {
            onPrepared(current);
        }
    }

    public void pause() {
        if (current != null) {
            current.pause();
            paused = true;
        }
    }

    public void stop() {
        if (current != null) {
            // Frees only the current player; preloaded ones stay.
            release(current);
            current = null;
            paused = false;
        }
    }

    /**
     * Stops the video and frees the prepared players.
     */
    public void release() {
        stop();
        for (IMediaPlayer player : preloaded.values()) {
            release(player);
        }
        preloaded.clear();
    }

    private IMediaPlayer create(String url) {
        IMediaPlayer player = new IjkMediaPlayer();
        // Every player reports its prepare, but onPrepared acts on it only for the current one.
        player.setOnPreparedListener(this::onPrepared);
        player.setOnCompletionListener(mp -> {
            if (mp == current) {
                // Iterates over a copy, so a listener may remove itself during the call.
                for (PlayerListener listener : new ArrayList<>(listeners)) {
                    listener.onCompletion(mp);
                }
            }
        });
        player.setDataSource(url);
        player.prepareAsync();
        return player;
    }

    private void onPrepared(IMediaPlayer player) {
        // Recorded even for a preloaded player, so play can announce it later.
        prepared.add(player);
        if (player == current) {
            for (PlayerListener listener : new ArrayList<>(listeners)) {
                listener.onPrepared(player);
            }
            if (autoStart) {
                player.start();
            }
        }
    }

    private void release(IMediaPlayer player) {
        player.stop();
        player.release();
        // Forgets the freed player, so the set holds no released players.
        prepared.remove(player);
    }
}
