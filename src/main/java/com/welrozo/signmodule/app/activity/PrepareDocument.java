/*
 * Runs the start-up screen that gets a signing document ready before it can be shown. onCreate
 * resets the shared request settings and the local document storage. On Android M and later it
 * then runs a chain of camera, audio and storage permission checks through
 * PrepareDocumentPermissionsDispatcher that ends in continueProcess; older versions go straight
 * there. continueProcess picks the document URL, taking it from a deep link when the intent is
 * ACTION_VIEW, and onCreatePrcess fetches the document JSON. successResponse parses that JSON into
 * the static Document.document and starts the resource download, and allFinish or failedDownload
 * then either opens ViewDocument or shows an error dialog that leads to goBack.
 */
package com.welrozo.signmodule.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Target;
import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.config.DocumentConfig;
import com.welrozo.signmodule.app.config.NetConfig;
import com.welrozo.signmodule.app.dialogs.MaterialDialogBuilder;
import com.welrozo.signmodule.app.dialogs.MaterialDialogCallback;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.PageCreate;
import com.welrozo.signmodule.app.models.ErrorHandel;
import com.welrozo.signmodule.app.models.HardwareCheck;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.models.util.PageManager;
import com.welrozo.signmodule.app.network.DocDownloadCallback;
import com.welrozo.signmodule.app.network.StringRequestManager;
import com.welrozo.signmodule.app.network.StringRequestResponse;
import com.welrozo.signmodule.app.services.DocumentDataClearService;
import com.welrozo.signmodule.app.services.DocumentResourceService;
import com.welrozo.signmodule.app.services.FieldImageService;
import com.welrozo.signmodule.app.services.LocalStoragManageService;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.PermissionRequest;

public class PrepareDocument extends BaseActivity implements StringRequestResponse, DocDownloadCallback {

    /**
     * Parses the JSON in successResponse and builds field objects in allFinish; the parsed result
     * is read back through the static Document.document, not through this instance.
     */
    private Document document;
    private FieldImageService fieldImageService;
    private PageCreate pageCreate;
    /**
     * isUrlClicked becomes true only when continueProcess takes the URL from an ACTION_VIEW deep
     * link. onCreatePrcess uses it to keep an empty list-click launch from being sent back.
     */
    private boolean isDocViewOnly = false;
    private boolean isUrlClicked = false;

    private Context context;
    private static final String TAG = "PrepareDocument";
    public Target target;
    DocumentResourceService resourceService;
    public Activity activity;
    public MaterialDialogBuilder dialogBuilder;
    private RequestQueue requestQueue;
    private static boolean isLockScreenCalled = false;
    /**
     * Static, so it outlives this activity instance. continueProcess resets it to false before
     * reading the "listClick" extra so that a value from an earlier launch does not leak in.
     */
    private static boolean isListClick= false;
    final String appUpdateURL = "https://config.example/UIFW/AppConfig.json";
    MaterialDialog materialDialog;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_document);

        // The header name and value added here go into NetConfig's default header map, which the
        // network layer uses outside this class.
        String userAgent = "X-Welrozo-App";
        String userAgentString = "android-2.3";
        Map<String, String> defaultHeaders = new HashMap<>();
        defaultHeaders.put(userAgent, userAgentString);

        NetConfig.Companion.getInstance().addDefaultHeaders(defaultHeaders);
        // Sets the default document URL from DocumentConfig. continueProcess may overwrite it with
        // a deep-link URL before onCreatePrcess reads it.
        HttpRequestHander.url = DocumentConfig.Companion.getInstance().getDocumentURL();
        new DocumentDataClearService().clearAllDocumentData();
        context = this;
        activity = this;

        requestQueue = Volley.newRequestQueue(this);

        // Clears leftover pages and storage from a previous document before building new ones.
        // deleteDocumentData runs before createFolderStructure so the folders are rebuilt empty.
        PageManager.removeAll();
        setVersionName();

        dialogBuilder = new MaterialDialogBuilder(activity);
        document = new Document(activity);
        pageCreate = new PageCreate(activity);
        fieldImageService = new FieldImageService(activity);
        LocalStoragManageService localStoragManageService = new LocalStoragManageService();
        localStoragManageService.deleteDocumentData();
        localStoragManageService.createFolderStructure();


        // On M and later, continueProcess is reached only at the end of the permission chain:
        // camera, then audio, then storage, each step run by the dispatcher once its permission is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PrepareDocumentPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(this);
        }else{
            continueProcess();
        }


    }


    /**
     * Final step of start-up, called from readStoragePermission after all permissions are granted,
     * or from onCreate below M.
     */
    public void continueProcess(){
        isListClick = false;
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("listClick")) {
            isListClick = getIntent().getExtras().getBoolean("listClick");
            System.out.println("listClick : " + getIntent().getExtras().getBoolean("listClick"));
        }

        Intent intent = getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action)) {
            new DocumentDataClearService().clearExpressData();
            HttpRequestHander.authToken = "";
            HttpRequestHander.url = intent.getData().toString().replace("welrozo://", "").replace("-", ":");
            isUrlClicked= true;
        }else{
            if (isListClick) {
                System.err.println("EROOR DOCUMENT NOT DETECETED");
            }
        }

        onCreatePrcess();
    }

    /**
     * Shows an alert that cannot be dismissed by tapping outside it. Its only button finishes the
     * activity and moves the task to the background.
     */
    public void quitApp(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println("APP GOING TO FINISH !");
                activity.finish();
                moveTaskToBack(true);
            }
        });
        builder.setTitle(title);
        builder.setMessage(message);
        AlertDialog alert1 = builder.create();
        alert1.setCanceledOnTouchOutside(false);
        alert1.show();
    }

    /**
     * Only request code 1 with RESULT_OK restarts the document fetch. Any other code or result
     * closes the screen and sends the task to the background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ErrorHandel.errorMessage("onActivityResult", "this is my request Code : "+requestCode);
            onCreatePrcess();
        } else {
            ErrorHandel.errorMessage("onActivityResult", "this is not matching result code");
            activity.finish();
            moveTaskToBack(true);
        }
    }

    /**
     * Reads the static HttpRequestHander.url, so continueProcess or onCreate must have set it
     * first.
     */
    public void onCreatePrcess(){
        // A launch from the list with no URL and no deep link has nothing to load, so the activity
        // clears its data and finishes.
        if (isListClick && HttpRequestHander.url.equals("") && !isUrlClicked){
            goBack();
            return;
        }

        HardwareCheck hardwareCheck = new HardwareCheck();
        if (!hardwareCheck.haveNetworkConnection(context)) {
            quitApp("Internet connection is not available", "Connection Error");
            return;
        }

        resourceService = new DocumentResourceService(activity);
        L.e(TAG,"Document URL : " + HttpRequestHander.url);
        // The JSON result comes back to successResponse or errorResponse on this activity. The
        // callback set on the next line then receives the later download results through allFinish
        // or failedDownload.
        resourceService.getDocumentJson(HttpRequestHander.url, this);
        resourceService.setDownloadCallback(this);
    }

    TextView versionNameL;
    /**
     * Shows "v" plus the version name and a trailing space; for version 1.4 the text is "v1.4 ".
     * If the package lookup fails, the label stays empty.
     */
    public void setVersionName(){
        String versionLabel = "";
        versionNameL = findViewById(R.id.versionNameL);
        Helpers helpers = new Helpers();
        try {
            versionLabel = "v" + helpers.getVersionName(context) + " ";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (versionLabel != null){
            versionNameL.setText(versionLabel);
        }
    }


    public void getUpdates() {
        HardwareCheck hardwareCheck = new HardwareCheck();
        if (!hardwareCheck.haveNetworkConnection(context)) {
            quitApp("Internet connection is not available", "Connection Error");
        }else{
            continueProcess();
        }
    }





    /**
     * Step one of the permission chain, called by the dispatcher once the camera permission is
     * granted; it goes on to the audio check.
     */
    public void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            PrepareDocumentPermissionsDispatcher.recoedAudioPermissionWithPermissionCheck(this);
        } else {
            ErrorHandel.e(TAG, "Lower than M");
        }
    }

    private void permissonState(int permissionCheckPreview, String filed) {
        if (permissionCheckPreview == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission granted for " + filed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Permission denied for " + filed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when camera permission is refused. The dialog's button closes the activity, so the
     * chain stops here.
     */
    public void permissionDenied() {
        showDialogDenied("This app need Camera permission to continue process");
    }

    public void showRationaleForCamera(PermissionRequest request) {
        showDialogRationale(request,"This app need Camera permission to continue process.Without Camera permission you cannot continue from here");
    }




    /**
     * Step two, run once audio permission is granted; it goes on to the storage check.
     */
    public void recoedAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            PrepareDocumentPermissionsDispatcher.readStoragePermissionWithPermissionCheck(this);
        } else {
            Log.e(TAG, "Lower than M");
        }
    }

    public void permissionDeniedAudio() {
        showDialogDenied("This app need Record audio permission to continue process");
    }

    public void showRationaleForAudio(PermissionRequest request) {
        showDialogRationale(request,"This app need Record audio permission to continue process.Without Record audio permission you cannot continue from" + "here");
    }




    /**
     * Last step of the permission chain; once storage permission is granted it starts
     * continueProcess.
     */
    public void readStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            continueProcess();
        } else {
            Log.e(TAG, "Lower than M");
        }
    }

    public void permissionDeniedReadStorage() {
        showDialogDenied("This app need Record audio permission to continue process");
    }

    public void showRationaleForreadStorage(PermissionRequest request) {
        showDialogRationale(request,"This app need Record audio permission to continue process.Without Read External storage permission you cannot continue from here");
    }



    /**
     * Ok lets the dispatcher make the system permission request. Cancel calls the request's
     * cancel, which shows the denied dialog, and then finishes this activity.
     */
    private void showDialogRationale(final PermissionRequest permissionRequest, String message) {
        new AlertDialog.Builder(this)
                .setTitle("Permission Required")
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionRequest.proceed();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionRequest.cancel();
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }

    private void showDialogDenied(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Permission Required")
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }



    /**
     * Hands the system's answer to the dispatcher, which matches the request code to the next step
     * of the chain or to the denied handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PrepareDocumentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * With back doing nothing, this screen is left only through goBack, the quit and error
     * dialogs, or the move to ViewDocument.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Parsing and resource preparation run on a separate thread to keep them off the UI thread. If
     * parsing leaves Document.document null, failedDownload shows the error dialog and the
     * download is not started.
     */
    @Override
    public void successResponse(String response) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, response);
                document.jsonToObject(response);
                if (Document.document == null) {
                    failedDownload();
                    return;
                }
                fieldImageService.makeResourcesReady();
                resourceService.downloadDocument();
                Log.e(TAG, "Json request success in new class");
            }
        });
        thread.start();
    }

    /**
     * A failed JSON request opens a retry dialog. Retry sends the same URL again, so its result
     * comes back to successResponse or errorResponse.
     */
    @Override
    public void errorResponse(VolleyError error, StringRequestManager stringRequestManager) {
        Log.e(TAG, "Json request ERROR in new class");
        retryJsonDialog("Problem in retrieving document data ","Error");
    }

    /**
     * Download-complete callback from DocumentResourceService. If the activity is already
     * finishing, the work is skipped so no navigation starts from a closing screen.
     */
    @Override
    public void allFinish() {
        if (activity != null)
            if (activity.isFinishing()) {
                return;
            }
        L.e(TAG, "Finish all DOWNLOAD *************");
        // Field objects and page data are built off the UI thread. Navigation is then posted to
        // the UI thread because startActivity and finish must run there.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                document.createFieldObjectList();

                pageCreate.refreshFieldData(activity);

                // Code will run in ui thread
                runOnUiThread(new Runnable() {
                    public void run() {

                        // A null document sends the user back with cleared data. Otherwise the
                        // document state and the signer's own state are checked, and every branch
                        // opens ViewDocument.
                        if (Document.document == null) {
                            L.e(TAG, "Document not loaded.....");
                            goBack();
                            return;

                        }
                        if (Document.document.getState() != null && Document.document.getState().equalsIgnoreCase("SIGNED")) {
                            gotoViewDocument();
                        } else {
                            String meState = Document.document.getMe().getState();
                            if (meState.equalsIgnoreCase("SIGNED") || meState.equalsIgnoreCase("REJECTED")) {
                                gotoViewDocument();
                            } else {
                                gotoViewDocument();
                            }

                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the started screen out of the back stack once the user leaves
     * it, and finish removes this screen as well.
     */
    public void gotoViewDocument() {
        Intent intent = new Intent(this, ViewDocument.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    public void gotoSignDocument() {
        Intent intent = new Intent(this, SignDocument.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    public void gotoLinkPaste() {
        Intent intent = new Intent(this, LinkPaste.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    /**
     * Clears the static document data and the field image resources before finishing, so the next
     * launch does not see this document's state.
     */
    public void goBack() {
        new DocumentDataClearService().clearAllDocumentData();
        new FieldImageService().makeStaticResourceNull();
        finish();
    }

    /**
     * May be called from the parsing thread in successResponse, so the dialog is posted to the UI
     * thread.
     */
    @Override
    public void failedDownload() {

        L.e(TAG, "FAILED all DOWNLOAD *************");
        L.e(TAG, "Error counnt : " + resourceService.getErrorCount());


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goBackDialog("Something went wrong","Error");

            }
        });

    }



    /**
     * A null message or title falls back to a generic default. The positive button runs goBack,
     * and the negative button does nothing.
     */
    public void goBackDialog(String message, String title) {
        if (message == null) {
            message = "Something went wrong";
        }
        if (title == null) {
            title = "Error";
        }
        MaterialDialog builder = dialogBuilder.getPositiveOptionDialog(message, title, new MaterialDialogCallback() {
            @Override
            public void onPositiveCallback(MaterialDialog dialog, String tag) {
                try {
                    goBack();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNegativeCallback(MaterialDialog dialog, String tag) {

            }
        });

        // Only one dialog is tracked in materialDialog: a dialog already showing is dismissed
        // before the new one replaces it on the UI thread.
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }
        final MaterialDialog builderNew = builder;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                materialDialog = builderNew;
                materialDialog.show();
            }
        });
    }

    /**
     * Retry re-requests the JSON with this activity as the response handler; cancel clears the
     * data and finishes through goBack.
     */
    public void retryJsonDialog(String message, String title) {
        MaterialDialog builder = dialogBuilder.getRetryDialog(message, title, new MaterialDialogCallback() {
            @Override
            public void onPositiveCallback(MaterialDialog dialog, String tag) {
                try {
                    resourceService.getDocumentJson(HttpRequestHander.url, (StringRequestResponse) activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNegativeCallback(MaterialDialog dialog, String tag) {

                try {
                    goBack();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }
        final MaterialDialog builderNew = builder;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                materialDialog = builderNew;
                materialDialog.show();
            }
        });
    }
	
	
}
