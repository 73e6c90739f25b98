/*
 * Declares only a constructor taking an Android Context, with an empty body.
 */
package com.welrozo.signmodule.app.download;

import android.content.Context;

public class ImageDownload {

    public ImageDownload(Context context)
    {

    }
}
