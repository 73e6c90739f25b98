/*
 * Callbacks for upload success, failure with message and uploader, and progress.
 */
package com.welrozo.signmodule.app.upload;

public interface UploadListner {

    void onSuccessInUploading();
    void onErrorInUploading(String message,Uploader uploader);
    void onProgressChangeInUploading(float percentage,float fileSize);
}
