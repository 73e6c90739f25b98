package com.welrozo.ee.download;

/**
 * DownloadListner is a interface to handle callBacks for Downloading
 */

public interface DownloadListner {

    /**
     * Downloader passes 1 and 1 for every chunk written, not byte counts.
     */
    void onProgressInDownloading(float progress, float max);
    void onSuccessInDownloading(Object senderObj);
    void onErrorInDownloading(String error);

}
