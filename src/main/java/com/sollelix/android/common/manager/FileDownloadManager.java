/*
 * Each call runs one download on TaskManager's pool. It writes to path plus ".part" and renames
 * that file to path only after success. Both callbacks are posted to the main thread.
 */
package com.sollelix.android.common.manager;

import android.os.Handler;
import android.os.Looper;

import com.sollelix.android.common.manager.downloader.DownloadCallback;
import com.sollelix.android.common.manager.downloader.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads off the main thread into a file that appears only once complete.
 */
public final class FileDownloadManager {
    private static final FileDownloadManager instance = new FileDownloadManager();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FileDownloadManager getInstance() {
        return instance;
    }

    public void download(String url, String path, DownloadCallback callback) {
        // Made on the calling thread and passed to whichever callback runs, so the receiver can
        // tell which URL finished.
        DownloadTask task = new DownloadTask(url);
        TaskManager.getInstance().execute(() -> {
            File part = new File(path + ".part");
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                in.transferTo(out);
            } catch (Exception e) {
                // Removes the partial file, so a failed download leaves no ".part" file behind.
                part.delete();
                mainHandler.post(() -> callback.onFailure(task, e));
                return;
            }
            // Reached only after the try has closed both streams, so the file takes its final name
            // with all bytes flushed.
            part.renameTo(new File(path));
            mainHandler.post(() -> callback.onSuccess(task));
        });
    }
}
