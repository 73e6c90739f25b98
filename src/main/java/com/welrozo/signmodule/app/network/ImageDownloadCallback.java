/*
 * Receives the downloaded bitmap on success, or the Volley error on failure.
 */
package com.welrozo.signmodule.app.network;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

public interface ImageDownloadCallback {

    void imageSuccess(Bitmap greysacleImage);

    void imageFailed(VolleyError e);
}
