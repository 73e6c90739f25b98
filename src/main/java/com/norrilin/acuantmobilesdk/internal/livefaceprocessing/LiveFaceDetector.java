package com.norrilin.acuantmobilesdk.internal.livefaceprocessing;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.norrilin.acuantmobilesdk.internal.livedocumentprocessing.DocumentDetector;

/**
 * Hands each frame on to the face detector and keeps the latest frame, so the tracker can pass it
 * on with the face details.
 */
public class LiveFaceDetector extends Detector<Face> {
    private final FaceDetector faceDetector;
    private volatile Frame lastFrame;

    public LiveFaceDetector(FaceDetector faceDetector) {
        this.faceDetector = faceDetector;
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        lastFrame = frame;
        return faceDetector.detect(frame);
    }

    @Override
    public boolean isOperational() {
        return faceDetector.isOperational();
    }

    @Override
    public void release() {
        faceDetector.release();
        super.release();
    }

    public Bitmap getFrame() {
        return DocumentDetector.toBitmap(lastFrame);
    }
}
