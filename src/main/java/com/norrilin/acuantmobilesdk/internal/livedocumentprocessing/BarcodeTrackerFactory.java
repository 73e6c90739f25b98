/*
 * Supplies the MultiProcessor with one BarcodeTracker for each barcode it starts tracking. Every
 * tracker shares the single listener given to the constructor.
 */
package com.norrilin.acuantmobilesdk.internal.livedocumentprocessing;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private BarcodeTracker.BarcodeListener listener;

    public BarcodeTrackerFactory(BarcodeTracker.BarcodeListener listener) {
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return createTracker(barcode);
    }

    public Tracker<Barcode> createTracker(Barcode barcode) {
        // The barcode argument is ignored, so all trackers are alike apart from identity.
        return new BarcodeTracker(this.listener);
    }
}
