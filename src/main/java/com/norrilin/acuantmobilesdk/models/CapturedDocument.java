/*
 * Carries a captured document bitmap, its barcode text and this package's own Error.
 */
package com.norrilin.acuantmobilesdk.models;

import android.graphics.Bitmap;

public class CapturedDocument {
    public Bitmap documentImage;
    public Error error;
    public String barcodeString;
}
