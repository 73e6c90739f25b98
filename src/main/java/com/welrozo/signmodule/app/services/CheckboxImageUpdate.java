/*
 * Callbacks for one checkbox image download, carrying the bitmap or Volley error, its target and
 * whether it is the checked image.
 */
package com.welrozo.signmodule.app.services;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.welrozo.signmodule.app.documentdata.ImageUpdatable;

public interface CheckboxImageUpdate {
    void checboxSuccess(Bitmap bitmap, ImageUpdatable pages, boolean isChecked);
    void checboxError(VolleyError error,  ImageUpdatable pages,boolean isChecked);
}
