/*
 * Callbacks a download reports through: success with the caller's object, error text, or progress
 * counts.
 */
package com.welrozo.signmodule.app.download;

public interface DownloadListner {
    public void onSuccessInDownloading(Object sender);
    public void onErrorInDownloading(String encodedData);
    public void onProgressInDownloading(float currentChunk, float totalSize);
}
