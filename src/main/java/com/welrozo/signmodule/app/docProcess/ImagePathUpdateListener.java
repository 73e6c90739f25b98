/*
 * Callback interface with two notifications, each receiving the FieldInput whose image was
 * updated.
 */
package com.welrozo.signmodule.app.docProcess;

import com.welrozo.signmodule.app.documentdata.FieldInput;

public interface ImagePathUpdateListener {
    public void notifyImagePathUpdate(FieldInput fieldData);
    public void notifySmallImageUpdate(FieldInput fieldData);

}
