/*
 * Plays a voice message's url through a new MediaPlayer at each start, prepared asynchronously and
 * started when ready; completion or a setup error goes through MediaPlayManager.stop, which
 * releases the player.
 */
package com.module.message.chat.item;

import android.media.MediaPlayer;
import android.view.View;

import com.module.message.chat.helper.MediaPlayManager;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.protocols.base.ProtocolUrls;

/**
 * A voice message, played from its cached file or its url.
 */
public class AudioItem extends MediaItem {
    private MediaPlayer player;

    public AudioItem(CMessage message, View itemView) {
        super(message, itemView);
    }

    @Override
    public void start() {
        player = new MediaPlayer();
        try {
            player.setDataSource(ProtocolUrls.toFullUrl(message.getContent()));
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> MediaPlayManager.getInstance().stop());
            // Returns at once; playback starts in the prepared listener, so a stop before then
            // releases a player that never played.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Going through the manager clears its playing item as well as releasing this player.
            MediaPlayManager.getInstance().stop();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
