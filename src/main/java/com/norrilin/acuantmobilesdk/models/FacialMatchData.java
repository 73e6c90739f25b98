/*
 * Holds the two face bitmaps to be compared in a facial match.
 */
package com.norrilin.acuantmobilesdk.models;

import android.graphics.Bitmap;

public class FacialMatchData {
    public Bitmap faceImageOne;
    public Bitmap faceImageTwo;
}
