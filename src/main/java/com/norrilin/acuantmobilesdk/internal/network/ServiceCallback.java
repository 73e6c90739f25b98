/*
 * Takes a status code and response text for each upload step, plus a type for onBackUploadResult.
 * Its methods match UploadCallback one for one.
 */
package com.norrilin.acuantmobilesdk.internal.network;

public interface ServiceCallback {
    void onFrontUploadResult(int response, String data);

    void onBackUploadResult(int type, int response, String data);

    void onBarcodeUploadResult(int response, String data);

    void onImageDataResult(int response, String data);
}
