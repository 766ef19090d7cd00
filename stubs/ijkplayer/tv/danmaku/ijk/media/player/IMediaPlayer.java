package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's player interface (the video renderer is not rebuilt), with what the app
 * uses of it.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    void setDataSource(String path);

    String getDataSource();

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    void setLooping(boolean looping);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);
}
