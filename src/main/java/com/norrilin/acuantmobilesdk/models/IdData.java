/*
 * Holds captured front and back bitmaps and a barcode string, all set to null by the constructor.
 */
package com.norrilin.acuantmobilesdk.models;

import android.graphics.Bitmap;

public class IdData {
    public Bitmap frontImage;
    public Bitmap backImage;
    public String barcodeString;

    public IdData() {
        frontImage = null;
        backImage = null;
        barcodeString = null;
    }
}
