/*
 * Callback for a chip read: success delivers the NFCData with face and signature bitmaps, and
 * failure delivers a message.
 */
package com.norrilin.acuantmobilesdk.models;

import android.graphics.Bitmap;

public interface NFCTagReadingListener
{
    void tagReadSucceeded(NFCData nfcData, Bitmap faceImage, Bitmap signatureImage);
    void tagReadFailed(String ErrorMessage);
}
