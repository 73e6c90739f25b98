/*
 * Plain holder for a bitmap with its error, detected card type and glare and sharpness results; it
 * contains no logic.
 */
package com.norrilin.acuantmobilesdk.models;

import android.graphics.Bitmap;

public class Image {
    public Bitmap image;
    public Error error;
    public CardType detectedCardType;
    public boolean hasImageMetrics;
    public boolean hasGlare;
    public int glareGrade;
    public boolean isSharp;
    public int sharpnessGrade;
}
