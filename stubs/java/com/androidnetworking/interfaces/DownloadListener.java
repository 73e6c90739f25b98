// Stand-in for Fast Android Networking's listener DownloadListener (library not served).
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();
    void onError(ANError anError);
}
