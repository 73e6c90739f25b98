/*
 * Called through showVideo with a path string and a FieldData.
 */
package com.welrozo.signmodule.app.network;

import com.welrozo.signmodule.app.docProcess.FieldData;

public interface VideoDownloadListener {
    public void showVideo(String path, FieldData field);
}
