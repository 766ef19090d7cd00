package com.module.message.media_msg;

import android.os.Handler;
import android.os.Looper;

import com.quamelio.media.player.MediaProcessor;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.manager.TaskManager;

/**
 * Reads a video's duration in the background; the callback runs on the main thread, and not at
 * all for a file that can't be read.
 */
public class VideoInfoHelper {

    public interface Callback {
        void onSuccess(MediaModel mediaModel);
    }

    public static void parse(String path, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        TaskManager.getInstance().execute(() -> {
            MediaModel model = new MediaModel();
            model.finalVideoPath = path;
            try {
                model.totalDuration = MediaProcessor.getDuration(path);
            } catch (Exception e) {
                Logger.error("VideoInfoHelper", e);
                return;
            }
            main.post(() -> callback.onSuccess(model));
        });
    }
}
