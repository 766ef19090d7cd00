/*
 * Plays a video message inside its row's VideoView, which is shown while playing and hidden on
 * stop; completion stops through MediaPlayManager so the manager drops it.
 */
package com.module.message.chat.item;

import android.view.View;
import android.widget.VideoView;

import com.module.message.R;
import com.module.message.chat.helper.MediaPlayManager;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.protocols.base.ProtocolUrls;

/**
 * A video message, played in its row.
 */
public class VideoItem extends MediaItem {
    private final VideoView video;

    public VideoItem(CMessage message, View itemView) {
        super(message, itemView);
        // Looked up per item; each bind makes a new item over the same row view.
        video = itemView.findViewById(R.id.vv_video);
    }

    @Override
    public void start() {
        video.setVisibility(View.VISIBLE);
        video.setOnCompletionListener(mp -> MediaPlayManager.getInstance().stop());
        video.setVideoPath(ProtocolUrls.toFullUrl(message.getContent()));
        video.start();
    }

    @Override
    public void stop() {
        video.stopPlayback();
        video.setVisibility(View.GONE);
    }
}
