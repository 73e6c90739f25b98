package com.welrozo.ee.app.embassy.accuantv10;

public class Constants {
    public static final int REQUEST_CAMERA_PHOTO = 1101;
    /** Result extra of DocumentCaptureActivity: path of the JPEG it took. */
    public static final String IMAGE_PATH = "imagePath";
}
