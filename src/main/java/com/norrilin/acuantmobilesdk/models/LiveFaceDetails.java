/*
 * Holds a live-face check result; the constructor sets isLiveFace false and image null, leaving
 * error and face null by default.
 */
package com.norrilin.acuantmobilesdk.models;

import android.graphics.Bitmap;

import com.google.android.gms.vision.face.Face;

public class LiveFaceDetails {
    public boolean isLiveFace;
    public Error error;
    public Bitmap image;
    public Face face;

    public LiveFaceDetails() {
        isLiveFace = false;
        image = null;
    }
}
