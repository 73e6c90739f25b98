/*
 * Reports either a Bitmap or a VolleyError, each accompanied by a Fields and a Pages value.
 */
package com.welrozo.signmodule.app.network;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;

public interface UserImageCallback {
    public void userImageSuccess(Bitmap bitmap, Fields fields, Pages pages);
    public void userImageError(VolleyError error, Fields fields, Pages pages);
}
