/*
 * Uploads the signer's collected field inputs to the signer-input URL of the current document and
 * then ends the signing navigation. onCreate calls setupUploadData, which configures the
 * DocumentDataUploadService instance with the auth token and URL. A worker thread then prepares
 * data from a snapshot of Document.fieldDataList and hands control back to the UI thread for
 * uploadData. On success the response state is logged, shared document data and static images are
 * cleared, and NavigationConfig finishes navigation. On failure a non-cancelable retry dialog
 * either repeats the upload or returns to SignDocument.
 */
package com.welrozo.signmodule.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.config.NavigationConfig;
import com.welrozo.signmodule.app.dialogs.MaterialDialogBuilder;
import com.welrozo.signmodule.app.dialogs.MaterialDialogCallback;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.documentdata.Discovered;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.services.DocumentDataClearService;
import com.welrozo.signmodule.app.services.FieldImageService;
import com.welrozo.signmodule.app.services.dataupload.DocumentDataUploadService;

import java.util.ArrayList;

public class SendInputs extends BaseActivity {
    final String TAG = "SendInputs";
    Context context;
    Activity activity;
    MaterialDialog materialDialog;
    /**
     * Set to false when the upload starts and back to true after an upload error.
     */
    boolean isBackPressAllowed = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_inputs);

        // Keeps the display on for the whole time this screen is visible, which covers the length
        // of the upload.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;
        activity = this;

        setupUploadData();

    }


    private void setupUploadData() {

        Log.d(TAG, "setupUploadData -> start Upload");

        isBackPressAllowed = false;

        // Document.document must already hold the loaded document and its signer entry, or this
        // dereference throws before any upload starts.
        String signerInput_url = Document.document.getMe().getSignerInput_url();
        String authToken = HttpRequestHander.authToken;

        DocumentDataUploadService documentDataUploadService = DocumentDataUploadService.Companion.getInstance();
        // The instance is configured here, before prepareUploadData and upload are called on the
        // instance returned by getInstance.
        documentDataUploadService.initFileUpload(authToken, signerInput_url);

        new Thread(() -> {

            // A new ArrayList copies the element references, so the preparation walks a snapshot
            // of the list even if Document.fieldDataList is changed meanwhile.
            DocumentDataUploadService.Companion
                    .getInstance()
                    .prepareUploadData(new ArrayList<>(Document.fieldDataList));


            // when the process is completed
            // then start the upload
            runOnUiThread(this::uploadData);

        }).start();


    }

    private void uploadData() {

        // Both callbacks return null to satisfy their function type. Success goes to
        // documentSignSuccess, and failure opens the retry dialog.
        DocumentDataUploadService.Companion
                .getInstance()
                .upload(response -> {

                    Log.d(TAG, "startUpload ->All upload success");
                    Logger.d(response);
                    documentSignSuccess(response);

                    return null;
                }, error -> {

                    Log.e(TAG, "startUpload ->All upload Error");
                    error.printStackTrace();
                    retryUpload();
                    isBackPressAllowed = true;

                    return null;
                });
    }


    /**
     * Posted to the UI thread so it can be called from any thread. Any retry dialog still showing
     * is dismissed first, so only one is ever tracked in materialDialog.
     */
    public void retryUpload() {

        runOnUiThread(() -> {

            if (materialDialog != null && materialDialog.isShowing()) {
                materialDialog.dismiss();
            }

            materialDialog = new MaterialDialogBuilder(activity).getRetryDialog("Upload Error",
                    "Failed to upload some data.Do you want to try again",
                    new MaterialDialogCallback() {
                        @Override
                        public void onPositiveCallback(MaterialDialog materialDialog, String string) {

                            // Retrying calls upload again on the data prepared earlier;
                            // prepareUploadData is not run a second time.
                            uploadData();
                            materialDialog.dismiss();

                        }

                        @Override
                        public void onNegativeCallback(MaterialDialog materialDialog, String string) {

                            materialDialog.dismiss();
                            // Giving up sends the user back to SignDocument and finishes this
                            // screen.
                            errorUploadingAction();

                        }
                    });

            // With cancel and outside-touch disabled, the dialog can be closed only by one of its
            // two buttons.
            materialDialog.cancelable(false);
            materialDialog.cancelOnTouchOutside(false);
            materialDialog.show();

        });

    }


    public void errorUploadingAction() {

        runOnUiThread(() -> {

            Intent signDocumentIntent = new Intent(SendInputs.this, SignDocument.class);
            startActivity(signDocumentIntent);
            finish();

        });

    }


    /**
     * The state check only logs its result. goBack runs whether or not the document reports
     * SIGNED.
     */
    public void documentSignSuccess(String response) {

        checkDocumentProperlyFinished(response);
        goBack();

    }

    private void checkDocumentProperlyFinished(String response) {

        Gson gson = new Gson();
        // The response is parsed as JSON into Discovered. The comparison ignores case, so a state
        // of "signed" or "SIGNED" both count as properly finished, while a null or any other state
        // only logs an error.
        Discovered discovered = gson.fromJson(response, Discovered.class);
        String docState = discovered.getState();

        Log.d(TAG, "checkDocumentProperlyFinished -> Doc state : " + docState + "  Doc Id : " + discovered.getShortId());

        if (docState != null && docState.equalsIgnoreCase("SIGNED")) {

            //Document finished properly
            Log.d(TAG, "checkDocumentProperlyFinished -> Document properly Signed");
        } else {

            //HAVE TO CHECK DOCUMENT IS PROPERLY FINISHED
            Log.e(TAG, "checkDocumentProperlyFinished -> Document NOT properly Signed");
        }

    }


    /**
     * Clears the shared document data and static field images before navigating. The finish is
     * posted through a Handler created on the UI thread, so it runs as a later message after the
     * current UI work.
     */
    public void goBack() {

        new DocumentDataClearService().clearAllDocumentData();
        new FieldImageService().makeStaticResourceNull();


        runOnUiThread(() -> new Handler().post(() -> {

            NavigationConfig navigationConfig = NavigationConfig.Companion.getInstance();
            navigationConfig.finishNavigation(activity);

        }));
    }


    /**
     * Left empty, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onDestroy() {
        // Resets the upload service before the activity goes away. Any retry dialog still showing
        // is then dismissed, so it is not left attached to this activity's window.
        DocumentDataUploadService.Companion
                .getInstance()
                .clear();

        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }

        super.onDestroy();
    }


}
