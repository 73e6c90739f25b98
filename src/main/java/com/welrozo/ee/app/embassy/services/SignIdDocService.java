/*
 * Signs ID documents one application at a time. signIdDoc picks the first application in
 * NOT_PROCESS state, fetches its signer-view JSON and parses it into static fields of Document.
 * startSigning then fills the text and image fields and uploads the image files through a
 * multipart FileUpload. When that upload succeeds, sendFinalJson posts the generated field JSON.
 * sendInputSuccess marks the application FINISHED and starts the next unprocessed one, or reports
 * SignSuccess when none remain. currentApplication, callback and fileUpload are shared mutable
 * state, so signIdDoc must run first and a callback must be set before any path reports through
 * it.
 */
package com.welrozo.ee.app.embassy.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.welrozo.ee.app.embassy.constants.DocumentProgressStates;
import com.welrozo.ee.app.embassy.services.documentsigner.DocumentProcessor;
import com.welrozo.ee.app.embassy.services.documentsigner.JsonGenForIdDoc;
import com.welrozo.ee.app.embassy.uistructure.UiForm;
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdDocument;
import com.welrozo.ee.app.embassy.util.IdDocFiller;
import com.welrozo.ee.models.ee.application.ApplicationData;
import com.welrozo.ee.models.ee.forminput.Grantor;
import com.welrozo.ee.models.util.L;
import com.welrozo.ee.network2.LocalStorageService;
import com.welrozo.ee.network2.Net;
import com.welrozo.ee.network2.NetException;
import com.welrozo.ee.network2.Service;
import com.welrozo.signmodule.app.docProcess.AllUploadProgress;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.docProcess.SendInputsListener;
import com.welrozo.signmodule.app.embassy.util.FileUpload;
import com.welrozo.signmodule.app.models.CameraData;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.services.upload.UploadRestartService;
import com.welrozo.signmodule.app.upload.UploadListner;
import com.welrozo.signmodule.app.upload.Uploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignIdDocService implements SendInputsListener, AllUploadProgress {

    private final String TAG = "SignIdDocService";
    /**
     * Eagerly created singleton; the private constructor keeps getInstance the only way to obtain
     * the service.
     */
    private static final SignIdDocService ourInstance = new SignIdDocService ();


    public static SignIdDocService getInstance() {
        return ourInstance;
    }

    /**
     * Path assigned to every image field whose prompt is E_SIGN in startSigning, so callers must
     * set it before signing starts.
     */
    public String signPlaceholderPath = "";

    private SignIdDocService() {
    }

    /**
     * The application list whose per-item state decides what is signed next; setIdApplications and
     * clearAll replace it wholesale.
     */
    private ArrayList<ApplicationData> idApplications = new ArrayList<>();
    /**
     * Receives SignSuccess or SignError; signIdDoc assigns it and clearAll sets it to null.
     */
    ProgressCallback callback;

    /**
     * Delegates to DocumentService with a fixed prefix and state value and passes the result or
     * the error through unchanged.
     */
    public void getSignerViewUrl(final Service.Success<String> success, final Service.Error error) {
        DocumentService.getInstance().getSignDocument(
                "ID_DOC_",
                "READYFORIDDOC",
                new Service.Success<String>() {
                    @Override
                    public void success(String signerView) {
                        success.success(signerView);
                    }
                },
                new Service.Error() {
                    @Override
                    public void error(NetException e) {
                        error.error(e);
                    }
                });
    }


    public void signIdDoc(final String signerView_url, ProgressCallback callback) {
        this.callback = callback;
        // Only the first NOT_PROCESS application is taken; with none, the method returns without
        // invoking the callback.
        currentApplication = getNotProcessedApplication();
        if (currentApplication == null) {
            Log.e(TAG, "No ApplicationData Available....");
            return;
        }
        final String finalSignerView_url = currentApplication.getSignerViewUrl();
        // Setting IN_PROGRESS before the null check keeps getNotProcessedApplication from
        // selecting it again, so the null branch must reset it to NOT_PROCESS.
        currentApplication.setState(DocumentProgressStates.INSTANCE.getIN_PROGRESS());

        Log.d(TAG, "signIdDoc started signerView_url : " + finalSignerView_url);
        if (finalSignerView_url == null) {
            Log.e(TAG, "signIdDoc signerView_url null");
            currentApplication.setState(DocumentProgressStates.INSTANCE.getNOT_PROCESS());
            this.callback.SignError();
            return;
        }
        // Plain GET with no body or headers; the response is the signer-view JSON describing the
        // document and its fields.
        new Net(
                finalSignerView_url, Net.NetMethod.GET, null, null, null, null
        ).perform(
                new Net.Success() {
                    @Override
                    public void success(String response) {
                        Log.d(TAG, "signIdDoc signerView_url success");
                        DocumentProcessor p = new DocumentProcessor();
                        p.jsonToObject(response);
                        p.createFieldObjectList();
                        // The parsed document and field list are stored statically on Document,
                        // where startSigning, initFileUpload and sendFinalJson read them, so only
                        // one document can be in flight at once.
                        Document.document = p.getDocument();
                        Document.fieldDataList  = p.getFieldDataList();
                        // sendFinalJson later reads the token from HttpRequestHander.authToken, so
                        // it must be copied here before signing starts.
                        HttpRequestHander.authToken = LocalStorageService.getInstance().getToken();
                        startSigning();
                    }
                },
                new Net.Error() {
                    @Override
                    public void error(NetException error) {
                        Log.e(TAG, "Error in gets json");
                        error.printStackTrace();
                        // Resets the entry whose URL matches ignoring case, then also resets
                        // currentApplication so it becomes eligible for the next attempt.
                        updateProgress(finalSignerView_url, DocumentProgressStates.INSTANCE.getNOT_PROCESS());
                        currentApplication.setState(DocumentProgressStates.INSTANCE.getNOT_PROCESS());
                        SignIdDocService.this.callback.SignError();
                    }
                }
        );
    }

    /**
     * Updates only the first application whose signer-view URL equals the given one ignoring case,
     * and leaves the rest untouched.
     */
    private void updateProgress(String signerView_url, String state) {
        for (ApplicationData a: idApplications) {
            if (a.getSignerViewUrl().equalsIgnoreCase(signerView_url)) {
                a.setState(state);
                break;
            }
        }
    }

    /**
     * The application being signed; set by signIdDoc and read by every upload and send callback.
     */
    ApplicationData currentApplication;

    public void startSigning() {
        // Must run before the field loop because setUploadFiles queues files on the fileUpload
        // created here.
        initFileUpload();
        Log.d(TAG, "startSigning called");

        final Grantor grantor = new Grantor();
        GrantorService.getInstance().fillGrantor(grantor);
        // Starts as "Foreign" and becomes "Ethiopian" when IdentityVerifyService reports it; the
        // same value goes to both the NATIONALITY and USER_TYPE fields.
        String userData = "Foreign";
        String originPass = null;

        if (IdentityVerifyService.Companion.getInstance().isEthiopian()) {
            userData = "Ethiopian";
        }

        List<IdDocument> listOfIDs  = currentApplication.getIdList();

        // Fills fields from this application's selected ID documents before the loop, so the
        // loop's explicit settings for specific prompts come last.
        IdDocFiller idMapper = new IdDocFiller();
        idMapper.clear();
        idMapper.mapFieldsWithSelectedIds(Document.fieldDataList, listOfIDs);
        idMapper.fillData();

        Log.d(TAG, "startSigning nationality : " + userData + " originPass : " + originPass);
        // The NATIONALITY and DEVICE_INFO checks form one if-else chain, USER_TYPE is checked
        // independently, and the image branch is the else of the ORIGIN_OR_PASSPORT check. An
        // image field with prompt E_SIGN therefore gets signPlaceholderPath and is queued, while
        // an image field with no path is not.
        for (FieldData fieldData : Document.fieldDataList){
            if (fieldData.getType().equalsIgnoreCase("text") &&
                    fieldData.getPrompt().equalsIgnoreCase("NATIONALITY")) {
                fieldData.setUserData(userData);
                fieldData.setFillStatus(true);
                Log.d(TAG, "nationality field set  : " + userData);
            } else
            if (fieldData.getPrompt().equalsIgnoreCase("DEVICE_INFO") &&
                    (fieldData.getType().equalsIgnoreCase("text"))) {
                fieldData.setFillStatus(true);
                fieldData.setUserData(getDeviceInfo());
            }
            if (fieldData.getPrompt().equalsIgnoreCase("USER_TYPE") &&
                    (fieldData.getType().equalsIgnoreCase("text"))) {
                fieldData.setFillStatus(true);
                fieldData.setUserData(userData);
            }
            if (fieldData.getType().equalsIgnoreCase("text") &&
                    fieldData.getPrompt().equalsIgnoreCase("ORIGIN_OR_PASSPORT")) {
                fieldData.setUserData(null);
                fieldData.setFillStatus(true);
                Log.d(TAG, "originPass field set  : " + originPass);
            }
             else if (fieldData.getType().equalsIgnoreCase("image")) {
                if (fieldData.getPrompt().equalsIgnoreCase("E_SIGN")) {
                    fieldData.setPhotoidPath(signPlaceholderPath);
                    fieldData.setFillStatus(true);
                    Log.d(TAG, "E_SIGN field set  : " + fieldData.getPhotoidPath());
                }
                // An image field without a path is marked as uploaded so it does not hold up
                // completion.
                if (fieldData.getPhotoidPath() == null) {
                    fieldData.setUploadSuccess(true);
                    Log.d(TAG, "position : " + fieldData.getFieldPosition() +  " not filled image");
                } else {
                    setUploadFiles(fieldData, fieldData.getPhotoidPath(), fileUpload, "image");
                }
            }
        }
        Log.d(TAG, "Upload Started " + Document.document.getShortId()
                + "application short ID : " + currentApplication.get_name());
        // The upload's success lambda in initFileUpload continues the flow by calling
        // sendFinalJson.
        fileUpload.upload();
    }

    /**
     * Builds the string from the OS release and SDK level; for example, release 13 with SDK 33
     * gives "Android  os 13 (33) version 2.1.4 build 23". The preset string is returned if reading
     * Build throws.
     */
    private String getDeviceInfo() {
        String str = "Android version 2.1.4 build 23";
        try {
            String os = Build.VERSION.RELEASE;
            int apiLe = Build.VERSION.SDK_INT;
            String os2 = Build.VERSION.BASE_OS;
            str = "Android "
                    + " os " + os + " (" + apiLe + ") version 2.1.4 build 23";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Adds a "json" multipart part generated from the current static field list, passing true as
     * the generator's flag.
     */
    public void addFinalJsonToFileupload(FileUpload fileUpload) {
        fileUpload.addMultipartParameter(
                "json",
                new JsonGenForIdDoc().getJson(
                        Document.fieldDataList,
                        true
                )
        );
    }

    /**
     * Creates a new FileUpload aimed at the signer input URL with the X-Auth-Token header and
     * empty file maps. Success triggers sendFinalJson; failure resets the application to
     * NOT_PROCESS and reports SignError.
     */
    private void initFileUpload() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("X-Auth-Token", LocalStorageService.getInstance().getToken());
        fileUpload = new FileUpload(
                Document.document.getMe().getSignerInput_url(),
                new HashMap<String, File>(),
                headers,
                null,
                null,
                new HashMap(),
                new ArrayList<FieldData>(),
                response -> {
                    Log.d(TAG, "Success file upload :" + Document.document.getShortId() + " URL : " + fileUpload.getUrl());
                    System.out.println(response.toString());
                    sendFinalJson();
                },
                error -> {
                    Log.e(TAG, "Error file upload");
                    error.printStackTrace();
                    currentApplication.setState(DocumentProgressStates.INSTANCE.getNOT_PROCESS());
                    callback.SignError();
                }
        );
    }
    /**
     * Replaced on every startSigning call through initFileUpload.
     */
    public  FileUpload fileUpload;


    /**
     * The part name defaults to "f<position>/image", and an unrecognized type keeps it. For
     * example, position 3 with "video" gives "f3/avfile" plus a params part with a transpose
     * value. Nothing is queued if fileUpload is null.
     */
    private void setUploadFiles(FieldData fieldData, String uri, FileUpload fileUpload, String type) {

        if(fileUpload == null) return;

        String fieldName = "f" + fieldData.getFieldPosition() + "/image";

        switch (type){
            case "image" :
                break;
            case "snapshot":
                fieldName = "f" + fieldData.getFieldPosition() + "/snapshot";
                break;
            case "video":
                fieldName = "f" + fieldData.getFieldPosition() + "/avfile";
                fileUpload.addMultipartParameter("params","{\"" + fieldName + "\":{\"value\":\"transpose=2\"}}");
                break;
        }
        fileUpload.add(uri, fieldName, fieldData);
    }

    /**
     * Decodes the field's image, wraps its position and path in a CameraData frame, and starts an
     * Uploader on the thread pool with part name "f<position>/image" and type image/png. The
     * uploader is stored on the field.
     */
    public void imageUpload(FieldData fieldData) {
        Bitmap bitmap = this.getBitmap(fieldData.getPhotoidPath());
        String signerInputUrl = fieldData.getPhotoidPath();
        String token = LocalStorageService.getInstance().getToken();
        String url = Document.document.getMe().getSignerInput_url();
        String fieldPosition = fieldData.getFieldPosition();
        String fileName = "welrozo.png";

        Log.e(TAG, "fileName " + fieldData.getPhotoidPath());
        Log.e(TAG, "bitmap " + (bitmap == null ? "No Image" : "Have image"));
        Log.e(TAG, "bitmap inside" +
                (fieldData.getPhotoIdimage() == null ? "No getPhotoIdimage" : "Have getPhotoIdimage"));

        CameraData frame = new CameraData(0);
        frame.setPosition(fieldData.getFieldPosition());
        frame.setPath(fieldData.getPhotoidPath());

        Uploader uploader = new Uploader(
                url,
                token,
                fileName,
                bitmap,
                "f" + fieldPosition + "/image",
                "image/png",
                signerInputUrl,
                frame
        );

        uploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (fieldData != null) {
            fieldData.setImageUploader(uploader);
        }

    }


    /**
     * Returns null for a null path, a missing file or data BitmapFactory cannot decode; decoding
     * requests ARGB_8888.
     */
    public Bitmap getBitmap(String path) {
        if (path == null) {
            Log.e(TAG, "NO image path  ");
            return null;
        }
        MimeTypeMap.getFileExtensionFromUrl(path);
        Bitmap bitmap = null;
        File imageFile = new File(path);
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(imageFile);
            bitmap = BitmapFactory.decodeStream(fis, null, bitmapOptions);
            if (bitmap != null) {
                Log.e(TAG, "have image for  " + path);
            } else {
                Log.e(TAG, "NO image for  " + path);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "ERROR image for  " + path);
        } finally {
            // The stream is closed in finally so it is released whether decoding succeeds or the
            // file is missing.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    /**
     * A fresh Document computes the static completion flags. When all uploads succeeded, the final
     * JSON is sent. When they all failed, this service registers as uploadFinishCallback and
     * restartService retries them. Otherwise it only registers and waits for allUploadSuccess or
     * allUploadError.
     */
    public void finishSignDocument() {

        Log.e(TAG, "finishSignDocument called ...");

        Document d = new Document();
        d.isFinishAllUploads();

        if (Document.isAllUploadsSuccess) {
            sendFinalJson();
            Log.e(TAG, "finishSignDocument isAllUploadsSuccess ...");

        } else if (Document.isAllUploadsError) {
            Log.e(TAG, "finishSignDocument isAllUploadsError ...");
            Document.uploadFinishCallback = this;
            restartService.restartFailedUploads();
        } else {
            Document.uploadFinishCallback = this;

            Log.e(TAG, "finishSignDocument NOT  isAllUploadsError or isAllUploadsSuccess...");

        }
    }

    /**
     * Retries failed uploads when finishSignDocument finds them all in error.
     */
    UploadRestartService restartService = new UploadRestartService();

    public void isFinishAllDocuments() {
        for (ApplicationData a :  idApplications) {
            if (a.getState().equalsIgnoreCase(DocumentProgressStates.INSTANCE.getFINISHED())) {
            }
        }

    }

    /**
     * AllUploadProgress callback reached after registration in finishSignDocument; it continues by
     * sending the final JSON.
     */
    @Override
    public void allUploadSuccess() {
        Log.d(TAG, "allUploadSuccess.... calling final json send");
        sendFinalJson();
    }

    @Override
    public void allUploadError() {
        // Only logs; neither the application state nor the callback is touched.
        Log.e(TAG, "allUploadError.... calling final json send");

    }

    /**
     * Generates the JSON from the static field list and uploads it as a "json" part to the signer
     * input URL, using the token copied in signIdDoc. This service is passed to the Uploader
     * alongside the anonymous listener.
     */
    public void sendFinalJson() {
        Log.e(TAG, " sendFinalJson calling");
        String json = new JsonGenForIdDoc().getJson(Document.fieldDataList, true);
        String token = HttpRequestHander.authToken;
        // The token is logged only as null or present, never by value.
        Log.e(TAG, " TOKEN**** : " + (token == null ? "null" : "<present>"));
        Log.e(TAG, json);

        Uploader jsonUploader = null;

        jsonUploader = new Uploader(Document.document.getMe().getSignerInput_url(),
                token,
                json,
                "json",
                "application/json", new UploadListner() {
            @Override
            public void onErrorInUploading(String errorMessage, Uploader uploader) {
                L.e(TAG, "error in the json");
                L.e(TAG, errorMessage);
                // Resets the application to NOT_PROCESS so a later signIdDoc call picks it up
                // again.
                currentApplication.setState(DocumentProgressStates.INSTANCE.getNOT_PROCESS());
            }

            @Override
            public void onSuccessInUploading() {
                L.e(TAG, "success Id Sign " + Document.document.getShortId());
            }

            @Override
            public void onProgressChangeInUploading(float i, float totalPRogress) {
                // progress is not shown
            }
        }, this);

        jsonUploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Changes every matching application; with two NOT_PROCESS entries, both receive newState.
     */
    public void updateApplicationState(String applicationCurrentState, String newState) {
        for (ApplicationData a :  idApplications) {
            if (a.getState().equalsIgnoreCase(applicationCurrentState)) {
                a.setState(newState);
            }
        }
    }

    /**
     * Changes only the first match in list order; with two NOT_PROCESS entries, only the earlier
     * one changes.
     */
    public void updateFirstApplicationState(String applicationCurrentState, String newState) {
        for (ApplicationData a :  idApplications) {
            if (a.getState().equalsIgnoreCase(applicationCurrentState)) {
                a.setState(newState);
                break;
            }
        }
    }

    /**
     * Scans in list order and returns the first NOT_PROCESS entry, or null when none is left.
     */
    public ApplicationData  getNotProcessedApplication() {
        for (ApplicationData a :  idApplications) {
            if (a.getState().equalsIgnoreCase(DocumentProgressStates.INSTANCE.getNOT_PROCESS())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Same scan for any state, compared ignoring case; null when nothing matches.
     */
    public ApplicationData  getApplicationByState(String state) {
        for (ApplicationData a :  idApplications) {
            if (a.getState().equalsIgnoreCase(state)) {
                return a;
            }
        }
        return null;
    }

    @Override
    public void sendInputSuccess(String response, int status) {
        Log.e(TAG, "sendInputSuccess Final json send success " + Document.document.getShortId());
        Log.e(TAG, response);
        // Marking FINISHED before the lookup keeps this application from being chosen again, so
        // applications are signed sequentially in list order.
        currentApplication.setState(DocumentProgressStates.INSTANCE.getFINISHED());
        ApplicationData application = getNotProcessedApplication();
        if (application != null) {
            Log.d(TAG, "Started signing second Doc :  " + application.getSignerViewUrl());
            // Chains the next document with the same callback; SignSuccess fires only after the
            // last one finishes.
            signIdDoc(application.getSignerViewUrl(), SignIdDocService.this.callback);
        } else {
            Log.d(TAG, "No Application available for process");
            callback.SignSuccess();
        }
    }

    @Override
    public void sendInputsError(String error, int status) {
        Log.e(TAG, "sendInputsError Final sjon send Error " + error + " status : " + status);
        // Resetting to NOT_PROCESS lets a later signIdDoc call retry this application.
        currentApplication.setState(DocumentProgressStates.INSTANCE.getNOT_PROCESS());
        callback.SignError();

    }

    /**
     * Reports the overall result of a signing run to the caller.
     */
    public interface ProgressCallback {
        void SignSuccess();
        void SignError();
    }

    public void clearAll() {
        callback = null;
        // Assigns a new list rather than clearing the old one, so lists previously returned by
        // getIdApplications keep their entries.
        idApplications = new ArrayList<>();
    }

    /**
     * Returns the live list, so a caller's changes to it affect which application is signed next.
     */
    public ArrayList<ApplicationData> getIdApplications() {
        return idApplications;
    }

    public void setIdApplications(ArrayList<ApplicationData> idApplications) {
        this.idApplications = idApplications;
    }

    /**
     * Pairs map keys, in the map's iteration order, with applications by index, setting each one's
     * grantor and ID list. With three keys and two applications, the third key is skipped;
     * applications beyond the map's size are left unchanged.
     */
    public void savePrincipalIdMapping(Map<UiForm, List<IdDocument>> map) {
        int count = 0;
        ApplicationData app;
        for (UiForm x : map.keySet()) {
            if (count < getIdApplications().size()) {
                app = getIdApplications().get(count);
                app.setGrantor(x);

                List<IdDocument> list = map.get(x);
                app.setIdList(list);
            }
            count ++;
        }
    }
}
