/*
 * Forwards each pinch step's scale factor from ScaleGestureDetector to a Zoomble.
 */
package com.welrozo.signmodule.app.models;

import android.view.ScaleGestureDetector;

public class ScaleGuesture extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    Zoomble zoomable;
    public ScaleGuesture(Zoomble zoom){

        zoomable=zoom;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {


        zoomable.onChaningZoomValue(detector.getScaleFactor());


        // The base listener returns false, so the detector does not reset its reference span and
        // each factor stays relative to where the gesture began.
        return super.onScale(detector);


    }
}
