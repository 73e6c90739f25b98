/*
 * Receives the result of a greyscale field image download, paired with the Fields object the
 * request was made for.
 */
package com.welrozo.signmodule.app.network;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.welrozo.signmodule.app.documentdata.Fields;

public interface GreyscalFieldImageUpdate {
    void greyscaleImageSuccess(Bitmap response, Fields updatable);

    void greyscaleImageError(VolleyError response, Fields updatable);
}
