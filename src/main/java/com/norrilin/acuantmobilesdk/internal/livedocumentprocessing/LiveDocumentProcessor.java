/*
 * Connects a PDF417 barcode detector to a DocumentDetector and, after a countdown, reports one
 * CapturedDocument holding the detector's current frame and the latest barcode raw value. start2
 * must run first because it sets the listener and detector that the countdown thread reads.
 * setDelaySeconds then starts that thread. Tracker callbacks arrive through onBarcode and only
 * overwrite barcodeValue, so the reported string is whatever was seen last when the timer fires,
 * or null if nothing was seen.
 */
package com.norrilin.acuantmobilesdk.internal.livedocumentprocessing;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norrilin.acuantmobilesdk.DocumentListener;
import com.norrilin.acuantmobilesdk.models.CapturedDocument;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

public class LiveDocumentProcessor implements BarcodeTracker.BarcodeListener {
    private DocumentListener listener;
    private DocumentDetector detector;
    /**
     * Written by the timer thread. Once it is true, this instance reports no further document, and
     * any later timer thread stops on its first pass.
     */
    private volatile boolean detected = false;
    private volatile String barcodeValue = null;
    // default of 2 seconds
    private int delaySeconds = 2;


    private void startDelayedCallback() {
        Thread timerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The counter is decremented before it is checked. With the default of 2, the
                // first pass leaves 1 and sleeps one second, and the second pass reaches 0 and
                // fires. A delay of 1 or less fires on the first pass with no wait.
                int timer = delaySeconds;
                boolean interrupted = false;
                while (!interrupted && !Thread.currentThread().isInterrupted()) {
                    try {
                        timer--;
                        if (timer <= 0) {
                            if (!detected) {
                                detected = true;
                                if (listener != null) {
                                    CapturedDocument document = new CapturedDocument();
                                    document.documentImage = detector.getFrame();
                                    document.barcodeString = barcodeValue;
                                    listener.onDocumentDetected(document);
                                }
                            }
                        }

                        // After the callback the thread interrupts itself to end the loop. Until
                        // then it waits one second per step.
                        if (detected) {
                            interrupted = true;
                            Thread.currentThread().interrupt();
                        } else {
                            Thread.sleep(1000);
                        }

                    } catch (InterruptedException e) {
                        // Restores the interrupt flag before leaving, so an outside interrupt
                        // cancels the countdown without reporting.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        });

        timerThread.start();

    }


    public DocumentDetector start2(Context context, DocumentListener listener) {

        this.listener = listener;
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.PDF417).build();
        BarcodeTrackerFactory trackerFactory = new BarcodeTrackerFactory(this);
        MultiProcessor<Barcode> barcodeMultiProcessor = new MultiProcessor.Builder<>(trackerFactory).build();
        // The detector gets this processor as its barcode listener so that onBarcode receives
        // values from the trackers.
        detector = new DocumentDetector(barcodeDetector, this);
        detector.setProcessor(barcodeMultiProcessor);
        if (!detector.isOperational()) {
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            context.registerReceiver(null, lowstorageFilter);
        }
        return detector;
    }


    /**
     * Each call starts a new timer thread, which reads detector and listener, so start2 must have
     * run first.
     */
    public void setDelaySeconds(int seconds) {
        this.delaySeconds = seconds;
        startDelayedCallback();
    }

    @Override
    public void onBarcode(Barcode barcode) {
        // Volatile so the timer thread sees the value written from the tracker callbacks.
        this.barcodeValue = barcode.rawValue;
    }
}
