/*
 * Acts as the SDK's one process-wide entry point. A static setup path checks a credential, fetches
 * the account's subscriptions over the network and, on a matching active subscription, fills the
 * shared instance's capture settings and marks it initialized. An optional second request then
 * decides whether live face capture is allowed. The feature methods (document and face detection,
 * cropping, NFC chip reading, image processing, facial match, deletion) first check the static
 * instance and its initialized flag, and refuse to start otherwise. Network work runs in AsyncTask
 * subclasses whose callbacks write back into the shared instance, so initialization must finish
 * before any feature call, and reset discards that state.
 */
package com.norrilin.acuantmobilesdk.internal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;
import android.os.Build;

import com.norrilin.acuantmobilesdk.DeleteListener;
import com.norrilin.acuantmobilesdk.DocumentListener;
import com.norrilin.acuantmobilesdk.FacialMatchListener;
import com.norrilin.acuantmobilesdk.ImageProcessingListener;
import com.norrilin.acuantmobilesdk.InitializationListener;
import com.norrilin.acuantmobilesdk.LiveFaceListener;
import com.norrilin.acuantmobilesdk.internal.imaging.ImageCropper;
import com.norrilin.acuantmobilesdk.internal.settings.CaptureSettings;
import com.norrilin.acuantmobilesdk.internal.imaging2.NfcPassportReadTask;
import com.norrilin.acuantmobilesdk.internal.network.SubscriptionsTask;
import com.norrilin.acuantmobilesdk.internal.network.DeleteInstanceTask;
import com.norrilin.acuantmobilesdk.internal.network.DeleteMedicalCardTask;
import com.norrilin.acuantmobilesdk.internal.network.CredentialCreateTask;
import com.norrilin.acuantmobilesdk.internal.network.FacialMatchTask;
import com.norrilin.acuantmobilesdk.internal.network.ImageUploadFlow;
import com.norrilin.acuantmobilesdk.internal.network.ResultCallback;
import com.norrilin.acuantmobilesdk.internal.network.ImageProcessingWorkflow;
import com.norrilin.acuantmobilesdk.internal.network.ResultCallback2;
import com.norrilin.acuantmobilesdk.internal.livedocumentprocessing.DocumentDetector;
import com.norrilin.acuantmobilesdk.internal.livedocumentprocessing.LiveDocumentProcessor;
import com.norrilin.acuantmobilesdk.internal.livefaceprocessing.LiveFaceDetector;
import com.norrilin.acuantmobilesdk.internal.livefaceprocessing.LiveFaceTracker;
import com.norrilin.acuantmobilesdk.models.CapturedDocument;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.norrilin.acuantmobilesdk.models.CroppingData;
import com.norrilin.acuantmobilesdk.models.CroppingOptions;
import com.norrilin.acuantmobilesdk.models.DeleteType;
import com.norrilin.acuantmobilesdk.models.Endpoints;
import com.norrilin.acuantmobilesdk.models.Error;
import com.norrilin.acuantmobilesdk.models.FacialMatchData;
import com.norrilin.acuantmobilesdk.models.FacialMatchResult;
import com.norrilin.acuantmobilesdk.models.IdData;
import com.norrilin.acuantmobilesdk.models.IdOptions;
import com.norrilin.acuantmobilesdk.models.Image;
import com.norrilin.acuantmobilesdk.models.ImageProcessingResult;
import com.norrilin.acuantmobilesdk.models.LiveFaceDetails;
import com.norrilin.acuantmobilesdk.models.NFCTagReadingListener;
import com.norrilin.acuantmobilesdk.models.ProcessingMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NorrilinManager {

    /**
     * Set only inside the subscription callback after an HTTP 200 reply, and cleared by reset.
     * getInstance returns null until then.
     */
    private static NorrilinManager instance;

    private Credential credential = null;
    /**
     * Filled from the subscription reply. Its torch flag gates NFC reading and its preview flag
     * gates live face capture.
     */
    private CaptureSettings settings = null;

    /**
     * Becomes true only after a matching, active subscription is found. Feature methods test this
     * flag on the static instance, not on the object they were called on.
     */
    private boolean initialized = false;
    /**
     * The listener, adapter and activity are kept by enableNfcReading so that handleNfcIntent can
     * report failures and pass the activity to the read task.
     */
    private NFCTagReadingListener nfcListener = null;
    private NfcAdapter nfcAdapter = null;
    private Activity activity = null;
    /**
     * The MIME type accepted on NDEF intents; handleNfcIntent compares against the same literal.
     */
    public final String plainTextMimeType = "text/plain";

    /**
     * Private, so the only instance is the one built in the subscription callback.
     */
    private NorrilinManager() {

    }

    public static NorrilinManager getInstance() {
        return instance;
    }

    /**
     * Sends the call to the full subscription setup when username, password and ID endpoint are
     * all non-blank. Otherwise it uses the facial-only setup when a facial endpoint is present,
     * and it reports -1 when neither applies. A null credential returns without any listener call.
     */
    public static void initialize(final Credential credential, final InitializationListener initializationListener) {

        boolean isInitialized = false;
        if(instance != null){

            isInitialized = instance.initialized;
        }

        Error error = null;
        if (instance == null || !isInitialized) {
            if (credential == null) {
                return;
            }

            if (NorrilinManager.hasValidCredentials(credential, credential.endpoints)) {

                initializeWithEndpoints(credential, credential.endpoints, initializationListener);
                return;
            }

            if (NorrilinManager.hasFacialEndpoint(credential, credential.endpoints)) {

                initializeFacialSettings(credential, initializationListener);
                return;
            }

            error = new Error(-1, "Invalid credentials");

        } else if (!instance.initialized) {

            error = new Error(-4, "Initialization not finished");
        }

        // Error is still null here when an initialized instance already exists, which the listener
        // reads as success.
        initializationListener.initializationFinished(error);
    }

    /**
     * Does nothing, and calls no listener, if an instance already exists, even one whose
     * initialization failed. Reset must run first before the request can be sent again.
     */
    public static void initializeWithEndpoints(final Credential credential, final Endpoints endpoints, final InitializationListener initializationListener) {

        if (instance == null) {

            SubscriptionsTask task = new SubscriptionsTask(credential.username, credential.password, credential.subscription, endpoints.idEndpoint);
            task.setListener(new ResultCallback2() {
                @Override
                public void onResult(String response, int status) {

                    Error error = null;
                    JSONObject subscriptionModel = null;
                    // A non-200 reply puts the status and body into the description. For example,
                    // status 401 with body Denied gives 401:Denied.
                    if (status != 200) {

                        error = new Error(-5);
                        error.errorDescription = status + ":" + response;

                        initializationListener.initializationFinished(error);

                        return;
                    }

                    // The shared instance exists from here on, before the subscription is checked.
                    // Later failure paths therefore leave it present but with initialized false.
                    instance = new NorrilinManager();
                    instance.credential = credential;


                    // With no listener the reply is not parsed at all, so initialized stays false.
                    if (initializationListener == null) {
                        return;
                    }

                    try {
                        // The reply is read as a JSON array of subscriptions. An empty array
                        // reaches none of the branches below, so no listener call is made.
                        JSONArray subscriptionsModel = new JSONArray(response);
                        if (subscriptionsModel.length() > 0) {

                            for (int i = 0; i < subscriptionsModel.length(); i++) {

                                JSONObject model = subscriptionsModel.getJSONObject(i);
                                // getString throws JSONException when Id is missing, which lands
                                // in the catch below as error -6.
                                String subscriptionId = model.getString("Id");
                                if (subscriptionId != null && credential.subscription != null) {
                                    // The match against the credential's subscription ignores
                                    // case, and the first matching entry wins.
                                    if (subscriptionId.equalsIgnoreCase(credential.subscription)) {
                                        subscriptionModel = subscriptionsModel.getJSONObject(i);
                                        break;
                                    }
                                }
                            }

                            if (subscriptionModel != null) {

                                CaptureSettings settings = new CaptureSettings();

                                if (subscriptionModel.has("DocumentProcessMode")) {
                                    // A value of 2 selects Authentication and any other value
                                    // selects DataCapture. When the field is absent, the settings
                                    // keep whatever mode they were created with.
                                    settings.setMode(subscriptionModel.getInt("DocumentProcessMode") == 2 ? ProcessingMode.Authentication : ProcessingMode.DataCapture);
                                }

                                // Auto-crop and auto-rotate both copy IsActive, so an inactive
                                // subscription fails the check below with -1.
                                settings.setAutoCrop(subscriptionModel.getBoolean("IsActive"));
                                settings.setAutoRotate(subscriptionModel.getBoolean("IsActive"));
                                // Torch is always switched on here. handleNfcIntent treats this
                                // flag as permission to read eChips.
                                settings.setTorch(true);

                                instance.settings = settings;

                                if (!instance.settings.isAutoCrop() || !instance.settings.isAutoRotate()) {

                                    error = new Error(-1, "Invalid credentials");
                                    initializationListener.initializationFinished(error);
                                    return;
                                }

                                // Set before the facial request, so feature calls work even if
                                // that request later fails or turns preview off.
                                instance.initialized = true;

                                // When a facial endpoint exists, that step makes the final
                                // listener call instead of this one.
                                if (NorrilinManager.hasFacialEndpoint(credential, endpoints)) {
                                    NorrilinManager.initializeFacialSettings(credential, initializationListener);
                                } else {
                                    initializationListener.initializationFinished(null);
                                }

                                return;

                            } else {

                                error = new Error(-1, "Invalid credentials");
                                initializationListener.initializationFinished(error);
                                return;
                            }


                        }
                    } catch (JSONException e) {
                            // Also reached when IsActive is missing or not a boolean, or when an
                            // array element is not an object.
                            instance.initialized = false;
                            error = new Error(-6, "Invalid Json response");
                            initializationListener.initializationFinished(error);
                    }

                }
            });

            // From API 11 onward, plain execute runs tasks one after another on a serial executor.
            // The thread pool executor lets this request run alongside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();
        }
    }

    /**
     * Fails when the static instance is missing or not initialized. In that case the listener gets
     * a CapturedDocument carrying error -4 and null is returned. A null listener is told nothing.
     */
    public DocumentDetector startDocumentDetection(Context context, DocumentListener documentListener) {

        if (NorrilinManager.instance == null) {

            CapturedDocument capturedDocument = new CapturedDocument();

            Error error = new Error(-4);
            error.errorDescription = "Initialization not finished";
            capturedDocument.error = error;

            if (documentListener != null) documentListener.onDocumentDetected(capturedDocument);
            return null;
        }

        if (!NorrilinManager.instance.initialized) {
            CapturedDocument capturedDocument = new CapturedDocument();

            Error error = new Error(-4);
            error.errorDescription = "Initialization not finished";
            capturedDocument.error = error;
            if (documentListener != null) documentListener.onDocumentDetected(capturedDocument);
            return null;
        }

        return new LiveDocumentProcessor().start2(context, documentListener);
    }

    /**
     * Besides initialization, this needs the preview flag set by the facial settings step. Without
     * it the listener receives error -12 and null is returned.
     */
    public LiveFaceDetector startLiveFaceDetection(Context context, LiveFaceListener liveFaceListener) {

        if (instance == null) {

            LiveFaceDetails liveFaceDetails = new LiveFaceDetails();
            Error error = new Error(-4);
            liveFaceDetails.error = error;
            error.errorDescription = "Initialization not finished";
            if (liveFaceListener != null)
                liveFaceListener.liveFaceDetailsCaptured(liveFaceDetails);
            return null;
        }

        if (!instance.initialized) {

            LiveFaceDetails liveFaceDetails = new LiveFaceDetails();
            Error error = new Error(-4);
            liveFaceDetails.error = error;
            error.errorDescription = "Initialization not finished";
            if (liveFaceListener != null)
                liveFaceListener.liveFaceDetailsCaptured(liveFaceDetails);
            return null;
        }

        if (!instance.settings.isPreview()) {

            LiveFaceDetails liveFaceDetails = new LiveFaceDetails();
            Error error = new Error(-12);
            liveFaceDetails.error = error;
            error.errorDescription = "Live face capture is not authorized";
            if (liveFaceListener != null)
                liveFaceListener.liveFaceDetailsCaptured(liveFaceDetails);
            return null;

        }

        return LiveFaceTracker.create(context, liveFaceListener);
    }

    /**
     * Unlike the listener-based methods, failure comes back as an Image whose error field holds
     * -4, so callers must inspect the returned object.
     */
    public Image cropImage(CroppingOptions croppingOptions, CroppingData croppingData) {

        if (instance == null) {

            Image image = new Image();

            Error error = new Error(-4);
            error.errorDescription = "Initialization not finished";
            image.error = error;

            return image;
        }

        if (!instance.initialized) {

            Image image = new Image();

            Error error = new Error(-4);
            error.errorDescription = "Initialization not finished";
            image.error = error;

            return image;
        }

        return ImageCropper.cropCard(croppingOptions, croppingData);
    }

    /**
     * Asks the service whether facial matching is enabled for this credential. The answer is
     * stored in the shared settings' preview flag, which startLiveFaceDetection and
     * isLiveFaceAuthorized read. Both result paths write to instance.settings, so they rely on the
     * subscription step having created the instance and its settings.
     */
    public static void initializeFacialSettings(final Credential credential, final InitializationListener initializationListener) {
        CredentialCreateTask task = new CredentialCreateTask(credential, new ResultCallback() {
            @Override
            public void onResult(int status, String response) {

                Error error = null;
                if (status != 200) {

                    // A failed request turns preview off before reporting -5 with status:body.
                    instance.settings.setPreview(false);
                    error = new Error(-5);
                    error.errorDescription = status + ":" + response;
                    initializationListener.initializationFinished(error);
                    return;
                }

                if (initializationListener == null) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject(response);
                    // A missing IsFacialEnabled field leaves preview as it was and still reports
                    // success.
                    if (json.has("IsFacialEnabled")) {
                        instance.settings.setPreview(json.getBoolean("IsFacialEnabled"));
                    }
                    initializationListener.initializationFinished(null);
                } catch (JSONException e) {
                    error = new Error(-6, "Invalid Json response");
                    initializationListener.initializationFinished(error);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * True for any string with non-whitespace content. Null, empty and all-whitespace strings give
     * false.
     */
    private static boolean isNotBlank(String value) {

        return value != null && !value.trim().equalsIgnoreCase("");
    }

    /**
     * All three values must be non-null and still non-empty after trimming. For example, a
     * password of three spaces fails.
     */
    private static boolean hasValidCredentials(Credential credential, Endpoints endpoints) {

        return (credential.username != null) && (credential.password != null) && (endpoints.idEndpoint != null) && (!credential.username.trim().equalsIgnoreCase("")) && (!credential.password.trim().equalsIgnoreCase("")) && (!endpoints.idEndpoint.trim().equalsIgnoreCase(""));
    }

    /**
     * Decides whether the facial settings request is made, either after the subscription step or
     * on its own.
     */
    private static boolean hasFacialEndpoint(Credential credential, Endpoints endpoints) {

        return (endpoints.frmEndpoint != null) && isNotBlank(endpoints.frmEndpoint);
    }

    /**
     * Returns false, rather than reading a null reference, when there is no instance or no
     * settings yet.
     */
    public static boolean isLiveFaceAuthorized() {

        if (instance == null) return false;
        if (instance.settings == null) return false;
        return instance.settings.isPreview();
    }

    /**
     * Registers the activity for foreground NFC dispatch so that IsoDep tags reach it while it is
     * in front. Android requires this call while the activity is resumed. The listener is stored
     * before the initialization check so that handleNfcIntent can still report through it. A null
     * or disabled adapter sets up no dispatch and tells the listener nothing.
     */
    public void enableNfcReading(Activity activity, NfcAdapter nfcAdapter, NFCTagReadingListener nfcTagReadingListener) {

        this.nfcListener = nfcTagReadingListener;


        if (instance == null || !instance.initialized) {

            if (nfcTagReadingListener != null) {
                nfcTagReadingListener.tagReadFailed("SDK is not initialized.");
            }

            return;
        }

        this.nfcAdapter = nfcAdapter;
        this.activity = activity;

        if (nfcAdapter != null && nfcAdapter.isEnabled()) {

            // SINGLE_TOP delivers the tag as a new intent to the running activity instead of
            // starting another copy. The flags are added to the activity's own starting intent.
            Intent intent = activity.getIntent().addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);

            IntentFilter[] intentFilters = new IntentFilter[]{
                    new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
            };

            // Restricts dispatch to tags that expose IsoDep, the ISO 14443-4 transport that
            // electronic passport chips use.
            String[][] techLists = new String[][]{new String[]{IsoDep.class.getName()}};

            nfcAdapter.enableForegroundDispatch(activity, pendingIntent, intentFilters, techLists);
        }
    }

    /**
     * Checks run in order: initialization, then the torch flag as eChip permission, then the
     * access-key inputs. Each failure goes to tagReadFailed and stops. The torch check uses this
     * object's settings field.
     */
    public void handleNfcIntent(Intent intent, String documentNumber, String dateOfBirth, String dateOfExpiry) {
        if (instance == null || !instance.initialized) {
            if (nfcListener != null)
                nfcListener.tagReadFailed("SDK is not initialized.");
            return;
        } else if (!settings.isTorch()) {
            if (nfcListener != null) {
                nfcListener.tagReadFailed("Not Authorized to read eChips");
            }
            return;
        } else if (documentNumber == null || documentNumber.trim().equals("") || dateOfBirth == null || dateOfBirth.length() != 6 || dateOfExpiry == null || dateOfExpiry.length() != 6) {
            if (nfcListener != null) {
                nfcListener.tagReadFailed("Either document number(" + documentNumber + "),date of birth(" + dateOfBirth + ")" + " or date of expiry(" + dateOfExpiry + ") is in wrong format.\nPlease contact us with details of this error message.");
            }
            return;
        }


        String action = intent.getAction();
        Tag tagFromIntent = null;

        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            String type = intent.getType();
            if ("text/plain".equals(type)) {

                tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                // The read task gets the activity and listener saved by enableNfcReading. It runs
                // on AsyncTask's default executor, unlike the network tasks in this class.
                new NfcPassportReadTask(this.activity, documentNumber, dateOfBirth, dateOfExpiry, this.nfcListener).execute(tagFromIntent);
            }

        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {

            // For a tech intent, the read starts only if the tag's tech list includes IsoDep. Any
            // action other than these two starts no read and calls no listener method.
            tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String[] techList = tagFromIntent.getTechList();
            String searchedTech = IsoDep.class.getName();

            for (String tech : techList) {
                if (searchedTech.equals(tech)) {
                    new NfcPassportReadTask(this.activity, documentNumber, dateOfBirth, dateOfExpiry, this.nfcListener).execute(tagFromIntent);
                    break;
                }
            }
        }
    }

    /**
     * Only initialization is required here; the preview flag is not checked. Failure goes to
     * facialMatchFinished with -4.
     */
    public void facialMatch(FacialMatchData facialMatchData, FacialMatchListener facialMatchListener) {

        if (instance == null) {

            FacialMatchResult facialMatchResult = new FacialMatchResult();
            Error error = new Error(-4);
            error.errorDescription = "Initialization not finished";
            facialMatchResult.error = error;
            if (facialMatchListener != null) {
                facialMatchListener.facialMatchFinished(facialMatchResult);
            }
            return;
        }

        if (!instance.initialized) {
            FacialMatchResult facialMatchResult = new FacialMatchResult();
            Error error = new Error(-4);
            error.errorDescription = "Initialization not finished";
            facialMatchResult.error = error;
            if (facialMatchListener != null) {
                facialMatchListener.facialMatchFinished(facialMatchResult);
            }
            return;
        }

        runFacialMatch(facialMatchData, facialMatchListener);

    }

    public  void processImage(IdData idData, IdOptions idOptions, ImageProcessingListener imageProcessingListener) {

        if (instance == null) {

            ImageProcessingResult imageProcessingResult = new ImageProcessingResult();
            Error error = new Error(-4);
            error.errorDescription = "Initialization not finished";
            imageProcessingResult.error = error;
            if (imageProcessingListener != null) {

                imageProcessingListener.imageProcessingFinished(imageProcessingResult);
            }

            return;

        }

        if (!instance.initialized) {
            ImageProcessingResult imageProcessingResult = new ImageProcessingResult();
            Error error = new Error(-4);
            error.errorDescription = "Initialization not finished";
            imageProcessingResult.error = error;
            if (imageProcessingListener != null) {
                imageProcessingListener.imageProcessingFinished(imageProcessingResult);
            }
            return;
        }

        // isHealthCard picks the workflow. Health cards go to ImageProcessingWorkflow with the
        // credential only, and other documents go to ImageUploadFlow, which also receives the
        // capture settings.
        if(idOptions.isHealthCard){
            processHealthCard(idData, idOptions, imageProcessingListener);
        } else {
            processIdData(idData, idOptions, settings, imageProcessingListener);
        }
    }

    private  void processHealthCard(IdData idData, IdOptions idOptions, ImageProcessingListener imageProcessingListener) {

        ImageProcessingWorkflow processingWorkflow = new ImageProcessingWorkflow(instance.credential, idData, idOptions, imageProcessingListener);
        processingWorkflow.start();
    }

    private void processIdData(IdData idData, IdOptions idOptions, CaptureSettings captureSettings, ImageProcessingListener imageProcessingListener) {

        // Uses this object's credential and settings fields, both filled during initialization.
        ImageUploadFlow uploadFlow = new ImageUploadFlow(credential, captureSettings, idData, idOptions, imageProcessingListener);
        uploadFlow.startUpload();
    }

    private void runFacialMatch(FacialMatchData facialMatchData, FacialMatchListener facialMatchListener) {

        // Runs on the thread pool from API 11 onward, so several matches can be in flight at once.
        FacialMatchTask task = new FacialMatchTask(instance.credential, facialMatchData, facialMatchListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();

    }

    /**
     * Returns without calling the listener when not initialized. DeleteType.ID and MedicalCard
     * each start their own task; any other type does nothing.
     */
    public void deleteData(String id, DeleteType deleteType, DeleteListener deleteListener) {

        if (instance == null || !instance.initialized) return;

        if (deleteType == DeleteType.ID) {
            DeleteInstanceTask task = new DeleteInstanceTask(id, instance.credential, deleteListener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();
        } else if(deleteType == DeleteType.MedicalCard){
            DeleteMedicalCardTask task = new DeleteMedicalCardTask(id, instance.credential, deleteListener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();
        }
    }

    /**
     * Dropping the instance lets initializeWithEndpoints send a new subscription request. A
     * subscription request still running can create a new instance when its callback arrives.
     */
    public static void reset() {
        instance = null;
    }
}
