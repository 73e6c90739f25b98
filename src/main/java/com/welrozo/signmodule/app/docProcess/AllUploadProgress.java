/*
 * Callback reporting whether the full set of uploads succeeded or failed.
 */
package com.welrozo.signmodule.app.docProcess;

public interface AllUploadProgress {
    void allUploadSuccess();
    void allUploadError();
}
