package com.welrozo.ee.download;

/**
 * DownloadListner is a interface to handle callBacks for Downloading
 */

public interface DownloadListner {

    /**
     * Downloader passes the bytes written so far and the content length.
     */
    void onProgressInDownloading(float progress, float max);
    void onSuccessInDownloading(Object senderObj);
    void onErrorInDownloading(String error);

}
