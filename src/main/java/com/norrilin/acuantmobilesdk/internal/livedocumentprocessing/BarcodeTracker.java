/*
 * Receives per-barcode callbacks from the vision library's MultiProcessor and passes each updated
 * barcode to a BarcodeListener. onNewItem and onUpdate forward to the public onNewBarcode and
 * onBarcodeUpdate. Only updates reach the listener; new, missing and done events are dropped.
 */
package com.norrilin.acuantmobilesdk.internal.livedocumentprocessing;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

class BarcodeTracker extends Tracker<Barcode> {
    private BarcodeListener listener;

    public BarcodeTracker(BarcodeListener listener) {
        this.listener = listener;
    }

    public void onNewBarcode(int id, Barcode item) {

    }

    public void onBarcodeUpdate(Detector.Detections<Barcode> detections, Barcode item) {
        // The listener must be non-null. The first sighting of a barcode goes through onNewBarcode
        // and is not reported, so the listener hears only later updates.
        this.listener.onBarcode(item);

    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detector) {
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        this.onNewBarcode(id, item);
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
        this.onBarcodeUpdate(detections, item);
    }


    public interface BarcodeListener {
        void onBarcode(Barcode barcode);
    }
}
