package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ijkplayer's player: it loads and shows nothing. prepareAsync reports prepared and
 * start completed (unless looping), posted to the main thread; pause, stop and release drop it.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean looping;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private final Runnable completion = () -> onCompletionListener.onCompletion(this);

    public void setDataSource(String path) {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        handler.post(() -> onPreparedListener.onPrepared(this));
    }

    /**
     * Completion is posted at once, not when the media ends as in ijkplayer.
     */
    public void start() {
        if (!looping) {
            handler.post(completion);
        }
    }

    public void pause() {
        handler.removeCallbacks(completion);
    }

    public void stop() {
        pause();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }
}
