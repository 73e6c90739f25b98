/*
 * Listener for the end of a document download: all finished, or failed.
 */
package com.welrozo.signmodule.app.network;

public interface DocDownloadCallback {

    void allFinish();

    void failedDownload();

}
