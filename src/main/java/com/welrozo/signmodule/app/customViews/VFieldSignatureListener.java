/*
 * Handles the result of the signature dialog for one field. On success it marks the field filled,
 * saves all inputs, stores the signature path and a page-scaled small bitmap in both the
 * document's Fields entry and the view's FieldData, then refreshes the sign screen's list and
 * counter on the UI thread. On failure it logs the error and shows a toast.
 */
package com.welrozo.signmodule.app.customViews;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.activity.SignDocument;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.embassy.dialogs.SignatureDialog;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.services.FiledInputSave.FieldInputSaveService;

class VFieldSignatureListener implements SignatureDialog.OnSaveSignature {
    final VField vField;
    final SignDocument signDocument;

    VFieldSignatureListener(VField v, SignDocument signDoc) {
        vField = v;
        signDocument = signDoc;
    }

    @Override
    public void successSignature(Bitmap bitmap, String path) {
        // Fill status is set before saving so the save includes it.
        vField.fieldData.setFillStatus(true);

        FieldInputSaveService inputSaveService = new FieldInputSaveService();
        inputSaveService.saveFieldInputs();

        Helpers helpers = new Helpers();
        Fields field = helpers.getField(vField.fieldData.getFieldPosition());

        // Any earlier full image is dropped; the signature is kept by file path, with only the
        // small bitmap held in memory.
        field.getFieldInput().setPhotoid(null);
        field.getFieldInput().setPhotoidPath(path);

        // The page of this field is looked up so the small image can be scaled against that page.
        Pages p = Document.document.getPages()[vField.fieldData.getPageNumber()];
        Bitmap imageSmall = helpers.getSmallImage(bitmap, signDocument, p, field, false);
        field.getFieldInput().setPhotoidSmall(imageSmall);

        vField.fieldData.setPhotoIdimageSmall(field.getFieldInput().getPhotoidSmall());
        vField.fieldData.setPhotoidPath(path);
        vField.fieldData.setFillStatus(true);

        // List and counter updates are posted to the UI thread, whatever thread delivers this
        // callback.
        signDocument.runOnUiThread(() -> {
            signDocument.listView.getAdapter().notifyDataSetChanged();
            signDocument.fieldsLeftCounter(signDocument.fieldsLeft);
        });
    }

    @Override
    public void errorSignature(Exception e) {
        Log.e("VField", "Error in saving Signature");
        e.printStackTrace();
        // Uses the view's activity, so the field must have been built with the Activity
        // constructor.
        Toast.makeText(vField.activity, R.string.error_signature_save, Toast.LENGTH_SHORT).show();
    }
}
