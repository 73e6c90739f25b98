/*
 * Keeps the latest camera frame while detection itself is left entirely to the wrapped barcode
 * detector, whose results come back unchanged. The frame field is volatile because detect and
 * getFrame can run on different threads. toBitmap is static, so LiveFaceDetector uses the same
 * conversion for its own frames.
 */
package com.norrilin.acuantmobilesdk.internal.livedocumentprocessing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Hands each frame on to the barcode detector and keeps the latest frame, so the processor can
 * deliver it as the document image. The first frame starts the processor's delayed callback.
 */
public class DocumentDetector extends Detector<Barcode> {
    private final BarcodeDetector barcodeDetector;
    private final LiveDocumentProcessor processor;
    /**
     * Never cleared, so once a frame arrives it stays non-null until a newer one replaces it.
     */
    private volatile Frame lastFrame;

    public DocumentDetector(BarcodeDetector barcodeDetector, LiveDocumentProcessor processor) {
        this.barcodeDetector = barcodeDetector;
        this.processor = processor;
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        // Read before the overwrite, so only the call that finds no stored frame sets the delay;
        // later frames never set it again.
        boolean first = lastFrame == null;
        lastFrame = frame;
        if (first) processor.setDelaySeconds(2);
        return barcodeDetector.detect(frame);
    }

    @Override
    public boolean isOperational() {
        return barcodeDetector.isOperational();
    }

    @Override
    public void release() {
        barcodeDetector.release();
        super.release();
    }

    public Bitmap getFrame() {
        return toBitmap(lastFrame);
    }

    /** A frame's bitmap, or its NV21 camera data turned upright through JPEG. */
    public static Bitmap toBitmap(Frame frame) {
        if (frame == null) return null;
        if (frame.getBitmap() != null) return frame.getBitmap();
        Frame.Metadata meta = frame.getMetadata();
        ByteBuffer buffer = frame.getGrayscaleImageData();
        byte[] data = new byte[buffer.remaining()];
        // Copying through duplicate() leaves the frame buffer's position where it was, so the same
        // frame can be converted again later.
        buffer.duplicate().get(data);
        YuvImage yuv = new YuvImage(data, meta.getFormat(), meta.getWidth(), meta.getHeight(), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, meta.getWidth(), meta.getHeight()), 100, out);
        byte[] jpeg = out.toByteArray();
        Bitmap bmp = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // A failed decode gives null, and an unrotated frame is returned as decoded.
        if (bmp == null || meta.getRotation() == Frame.ROTATION_0) return bmp;
        Matrix matrix = new Matrix();
        // Rotation constants count quarter turns: ROTATION_270 is 3, so 3 * 90 gives 270 degrees.
        matrix.postRotate(meta.getRotation() * 90);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }
}
