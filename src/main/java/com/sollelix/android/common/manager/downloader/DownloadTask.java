/*
 * Names a download by its URL and is handed to each DownloadCallback call.
 */
package com.sollelix.android.common.manager.downloader;

public class DownloadTask {
    private final String url;

    public DownloadTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
