/*
 * The result of one FileDownloadManager download, delivered on the main thread.
 */
package com.sollelix.android.common.manager.downloader;

public abstract class DownloadCallback {

    public abstract void onSuccess(DownloadTask task);

    public abstract void onFailure(DownloadTask task, Throwable e);
}
