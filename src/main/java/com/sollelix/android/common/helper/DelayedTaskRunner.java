package com.sollelix.android.common.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs delayed tasks on the main thread. All pending tasks can be cancelled at once, and the
 * runner is released together with its owner.
 */
public class DelayedTaskRunner {
    private Handler handler;

    public DelayedTaskRunner() {
        this(null);
    }

    public DelayedTaskRunner(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        if (handler != null) {
            handler.postDelayed(task, delayMillis);
        }
    }

    public void cancelAll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Cancels everything; later posts are dropped.
     */
    public void release() {
        cancelAll();
        handler = null;
    }
}
