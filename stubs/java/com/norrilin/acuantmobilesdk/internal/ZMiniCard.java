// Stand-in for the ID-capture SDK's native image library (document detection, cropping, image
// conversion), which no served package provides; see the class comment.
package com.norrilin.acuantmobilesdk.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Stand-in for the ID-capture SDK's native image library (document detection, cropping and
 * JPEG 2000 conversion), which no served package provides. It works plainly with android.graphics:
 * the whole picture is taken as the document, the card type follows its aspect ratio (a passport
 * page is about 1.42 wide to 1 high, an ID-1 card about 1.59), and only images that
 * BitmapFactory can decode are converted.
 */
public class ZMiniCard {

    public enum DocumentType { id, passport }

    private Point[] region;
    private DocumentType cardType = DocumentType.id;

    public void create() {
    }

    public void release() {
        region = null;
    }

    /** Returns 1 when the bitmap holds a picture, 0 otherwise. */
    public int detectDocument(Bitmap image) {
        if (image == null || image.getWidth() == 0 || image.getHeight() == 0) return 0;
        int w = image.getWidth(), h = image.getHeight();
        region = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        float ratio = (float) Math.max(w, h) / Math.min(w, h);
        cardType = ratio < 1.5f ? DocumentType.passport : DocumentType.id;
        return 1;
    }

    public Point[] getDocumentRegion() {
        return region;
    }

    public DocumentType getCardType() {
        return cardType;
    }

    /** Cuts out the bounding box of the region's corners. */
    public Bitmap cropDocument(Bitmap image, Point[] corners) {
        int left = image.getWidth(), top = image.getHeight(), right = 0, bottom = 0;
        for (Point p : corners) {
            left = Math.min(left, p.x);
            top = Math.min(top, p.y);
            right = Math.max(right, p.x);
            bottom = Math.max(bottom, p.y);
        }
        left = Math.max(left, 0);
        top = Math.max(top, 0);
        right = Math.min(right, image.getWidth());
        bottom = Math.min(bottom, image.getHeight());
        return Bitmap.createBitmap(image, left, top, right - left, bottom - top);
    }

    public byte[] convertJ2KToJPG(byte[] data) throws IOException {
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bmp == null) throw new IOException("JPEG 2000 decoding is not available");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
