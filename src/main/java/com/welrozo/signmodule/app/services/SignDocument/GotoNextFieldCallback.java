/*
 * Receives the outcome of stepping through signing: the next unfilled field with the count still
 * left, or completion.
 */
package com.welrozo.signmodule.app.services.SignDocument;

import com.welrozo.signmodule.app.docProcess.FieldData;

public interface GotoNextFieldCallback {
    void nextFiledInSigningProcess(int fieldsLeft, FieldData nextFieldData);
    void finishSigningFields();
}
