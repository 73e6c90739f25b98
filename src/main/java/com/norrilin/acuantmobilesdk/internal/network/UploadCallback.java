/*
 * Receives the results of the upload steps that ImageUploadFlow chains together. Each method gets
 * the HTTP status and response text, and onBackUploadResult also gets the type, 0 or 1, that
 * ImageUploadFlow branches on.
 */
package com.norrilin.acuantmobilesdk.internal.network;

public interface UploadCallback {
    void onFrontUploadResult(int response, String data);

    void onBackUploadResult(int type, int response, String data);

    void onBarcodeUploadResult(int response, String data);

    void onImageDataResult(int response, String data);
}
