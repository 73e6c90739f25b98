// Stand-in for Fast Android Networking's listener DownloadProgressListener (library not served).
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
