/*
 * Holds no state; its constructor takes a Context and keeps nothing.
 */
package com.welrozo.ee.download;

import android.content.Context;

public class ImageDownload {

    public ImageDownload(Context context) {
    }
}
