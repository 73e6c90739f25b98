/*
 * Finds the fields that belong to the current signer and are not yet filled, by scanning the
 * shared static Document.fieldDataList, and reports the result to a GotoNextFieldCallback.
 * gotoNextField combines the remaining count with the first such field in list order, then calls
 * exactly one callback method or only logs. getAllSignFieldCount reads a separate total from the
 * field inputs of Document.document.getMe().
 */
package com.welrozo.signmodule.app.services.SignDocument;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.models.util.L;

public class SignDocumentService {

    private final String TAG = "SignDocumentService";

    /**
     * Returns the first entry in list order that belongs to the signer and is unfilled. It returns
     * null when the list, the document or its pages are missing, or when every owned field is
     * filled.
     */
    public FieldData findNextField() {
        FieldData fieldData1 = null;

        if (Document.fieldDataList == null) return null;
        if (Document.document == null) return null;
        if (Document.document.getPages() == null) return null;

        for (FieldData fieldData : Document.fieldDataList) {
            if (fieldData.isBelongs() && !fieldData.isFillStatus()) {
                fieldData1 = fieldData;
                break;
            }
        }
        return fieldData1;
    }

    /**
     * Uses the same belongs-and-unfilled test as findNextField but does not check getPages(). With
     * pages null it can return a positive count while findNextField returns null.
     */
    public int findFieldsLeftCount() {
        int count = 0;
        if (Document.document == null) return 0;
        if (Document.fieldDataList == null) return 0;
        for (FieldData fieldData : Document.fieldDataList) {
            if (fieldData.isBelongs() && !fieldData.isFillStatus()) {
                count++;
            }
        }
        return count;
    }

    public void gotoNextField(GotoNextFieldCallback gotoNextFieldCallback) {
        int fieldLeftCount = findFieldsLeftCount();
        FieldData nextFieldData = findNextField();
        if (fieldLeftCount <= 0 || nextFieldData == null) {
            L.e(TAG, "gotoNextField fieldLeftCount = " + fieldLeftCount + " maybe fieldData null");
            // finishSigningFields runs only when both lookups agree nothing is left. A mismatch,
            // such as a count of 2 with no pages and so a null next field, only logs and returns
            // without calling either callback.
            if (fieldLeftCount == 0 && nextFieldData == null) {
                gotoNextFieldCallback.finishSigningFields();
            } else {
                L.e(TAG, "gotoNextField fieldLeftCount = " + fieldLeftCount + " may be fieldData not null");
            }
            return;
        }
        gotoNextFieldCallback.nextFiledInSigningProcess(fieldLeftCount, nextFieldData);
    }

    /**
     * Counts every field input of getMe() whether filled or not, and returns 0 if any link in the
     * chain is null.
     */
    public int getAllSignFieldCount() {
        return
                Document.document != null &&
                        Document.document.getMe() != null &&
                        Document.document.getMe().getFieldInputs() != null ?
                        Document.document.getMe().getFieldInputs().length : 0;

    }
}
