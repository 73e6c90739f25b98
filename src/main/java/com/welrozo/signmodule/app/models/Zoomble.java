/*
 * Declares callbacks for a touch event that drives zooming and for a new scale factor.
 */
package com.welrozo.signmodule.app.models;

import android.view.MotionEvent;

public interface Zoomble {

    public void onZoom(MotionEvent event);
    public void onChaningZoomValue(Float scaleFactor);
}
