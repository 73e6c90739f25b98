/*
 * Contract for objects that supply a download URL and accept a file path and up to three bitmaps.
 */
package com.welrozo.signmodule.app.documentdata;

import android.graphics.Bitmap;

public interface ImageUpdatable {
    public void updateImage(Bitmap image);

    public String getDownloadUrl();

    public void setImagePath(String filePath);

    public void updateImage2(Bitmap image2);

    public void updateImage3(Bitmap image3);

}
