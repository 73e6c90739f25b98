package com.welrozo.ee.app.embassy.accuantv10;

import com.norrilin.acuantmobilesdk.models.Image;

/**
 * The last document side the SDK cropped, shared between NorrilinService and the presenter.
 */
public class CapturedImage {
    public static Image norrilinImage;

    public static void clear() {
        norrilinImage = null;
    }
}
