/*
 * Receives a page or field image download result together with the ImageUpdatable it should be
 * applied to.
 */
package com.welrozo.signmodule.app.network;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.welrozo.signmodule.app.documentdata.ImageUpdatable;

public interface PageAndFieldImageUpdate {
    void imageSuccess(Bitmap response, ImageUpdatable updatable);

    void imageFailed(VolleyError e, ImageUpdatable updatable);
}
