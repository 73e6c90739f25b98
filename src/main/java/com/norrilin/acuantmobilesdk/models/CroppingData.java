/*
 * Holds one bitmap image for cropping.
 */
package com.norrilin.acuantmobilesdk.models;

import android.graphics.Bitmap;

public class CroppingData {
    public Bitmap image;
}
