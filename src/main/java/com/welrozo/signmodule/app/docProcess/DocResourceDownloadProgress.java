/*
 * Callback reporting whether all document resource downloads succeeded or failed.
 */
package com.welrozo.signmodule.app.docProcess;

public interface DocResourceDownloadProgress {
    void allDownloadsSuccess();
    void allDownloadsError();
}
