/*
 * Callback that receives a captured document; Controller sets its error when the manager is not
 * initialized.
 */
package com.norrilin.acuantmobilesdk;

import com.norrilin.acuantmobilesdk.models.CapturedDocument;

public interface DocumentListener {
    void onDocumentDetected(CapturedDocument capturedDocument);
}
