package com.norrilin.acuantmobilesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.norrilin.acuantmobilesdk.internal.NorrilinManager;
import com.norrilin.acuantmobilesdk.internal.livedocumentprocessing.DocumentDetector;
import com.norrilin.acuantmobilesdk.internal.livefaceprocessing.LiveFaceDetector;
import com.norrilin.acuantmobilesdk.models.CapturedDocument;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.norrilin.acuantmobilesdk.models.CroppingData;
import com.norrilin.acuantmobilesdk.models.CroppingOptions;
import com.norrilin.acuantmobilesdk.models.DeleteType;
import com.norrilin.acuantmobilesdk.models.Error;
import com.norrilin.acuantmobilesdk.models.FacialMatchData;
import com.norrilin.acuantmobilesdk.models.FacialMatchResult;
import com.norrilin.acuantmobilesdk.models.IdData;
import com.norrilin.acuantmobilesdk.models.IdOptions;
import com.norrilin.acuantmobilesdk.models.Image;
import com.norrilin.acuantmobilesdk.models.ImageProcessingResult;
import com.norrilin.acuantmobilesdk.models.LiveFaceDetails;
import com.norrilin.acuantmobilesdk.models.NFCTagReadingListener;

/**
 * Singleton facade that forwards calls to NorrilinManager. It registers itself as the manager's
 * initialization listener so that it can track whether setup succeeded.
 */
public class Controller implements InitializationListener{

    private boolean isInitialized = false;
    private InitializationListener initializationListener = null;
    private static Controller instance = null;

    private Controller()
    {

    }

    //Returns instance of controller
    public static Controller getInstance()
    {
       // Returns null until init has been called, and again after cleanup.
       return instance;
    }

    //Initializes controller with given credential and initializationListener
    public static void init(Credential credential, InitializationListener initializationListener){

        // A repeated init keeps the existing instance and its isInitialized flag, but replaces the
        // listener.
        if(Controller.instance == null){
            Controller.instance = new Controller();
        }

        instance.initializationListener = initializationListener;

        // Passing the controller, not the caller's listener, lets initializationFinished record
        // the result before forwarding it.
        NorrilinManager.initialize(credential, instance);
    }

    //Cleans up controller and internal manager
    public void cleanup(){
        NorrilinManager.reset();
        // After this, getInstance returns null. The static isInitialized check also reports false
        // until init runs again.
        instance = null;
    }

    /**
     * Creates a live document detector
     *
     * @param frameContainer Context used to create the detector
     * @param listener Callback listener which receives the captured document
     */
    public DocumentDetector createDocumentDetector(Context frameContainer, DocumentListener listener){
        // This guard checks only that the manager exists, not that initialization succeeded. The
        // error goes to the listener (when non-null), and the caller gets null.
        if(NorrilinManager.getInstance()==null){
            CapturedDocument capturedDocument = new CapturedDocument();
            Error error= new Error(ErrorCodes.ERROR_InitializationNotFinished);
            error.errorDescription = ErrorDescriptions.ERROR_DESC_InitializationNotFinished;
            capturedDocument.error = error;
            if(listener!=null){
                listener.onDocumentDetected(capturedDocument);
            }
            return null;
        }
        return NorrilinManager.getInstance().startDocumentDetection(frameContainer,listener);
    }

    /**
     * Creates a live face detector
     *
     * @param frameContainer Context used to create the detector
     * @param listener Callback listener which receives the live face details
     */
    public LiveFaceDetector createLiveFaceDetector(Context frameContainer, LiveFaceListener listener){
        if(NorrilinManager.getInstance()==null){
            LiveFaceDetails faceDetails = new LiveFaceDetails();
            Error error= new Error(ErrorCodes.ERROR_InitializationNotFinished);
            error.errorDescription = ErrorDescriptions.ERROR_DESC_InitializationNotFinished;
            faceDetails.error = error;
            if(listener!=null){
                listener.liveFaceDetailsCaptured(faceDetails);
            }
            return null;
        }
        return NorrilinManager.getInstance().startLiveFaceDetection(frameContainer,listener);
    }

    /**
     * Crops an image
     *
     * @param croppingOptions Options to handle cropping
     * @param croppingData Data Object that needs to be cropped
     */
    public Image crop(CroppingOptions croppingOptions, CroppingData croppingData){
        // Unlike the detector methods, there is no listener here, so the initialization error
        // comes back inside the returned Image.
        if(NorrilinManager.getInstance()==null){
            Image capturedDocument = new Image();
            Error error= new Error(ErrorCodes.ERROR_InitializationNotFinished);
            error.errorDescription = ErrorDescriptions.ERROR_DESC_InitializationNotFinished;
            capturedDocument.error = error;
            return capturedDocument;
        }
        return NorrilinManager.getInstance().cropImage(croppingOptions,croppingData);
    }


    //Processes an ID with given options and data
    public void processId(IdData idData, IdOptions idOptions, ImageProcessingListener imageProcessingListener){
        // Both a missing controller and an unfinished initialization produce the same
        // InitializationNotFinished error. The manager is never reached in either case.
        if (instance == null) {
            ImageProcessingResult imageProcessingResult = new ImageProcessingResult();
            Error error= new Error(ErrorCodes.ERROR_InitializationNotFinished);
            error.errorDescription = ErrorDescriptions.ERROR_DESC_InitializationNotFinished;
            imageProcessingResult.error = error;
            if(imageProcessingListener!=null){
                imageProcessingListener.imageProcessingFinished(imageProcessingResult);
            }
            return;
        }

        if (!instance.isInitialized) {
            ImageProcessingResult imageProcessingResult = new ImageProcessingResult();
            Error error= new Error(ErrorCodes.ERROR_InitializationNotFinished);
            error.errorDescription = ErrorDescriptions.ERROR_DESC_InitializationNotFinished;
            imageProcessingResult.error = error;
            if(imageProcessingListener!=null){
                imageProcessingListener.imageProcessingFinished(imageProcessingResult);
            }
            return;
        }

        NorrilinManager.getInstance().processImage(idData, idOptions, imageProcessingListener);
    }

    /**
     * Processes FacialMatch with given data
     * @param facialMatchData Data Object to match
     * @param listener Callback listener which calls after processing has finished
     */
    public void processFacialMatch(FacialMatchData facialMatchData, FacialMatchListener listener){
        // Same two-stage guard as processId: first no instance, then initialization not yet
        // successful.
        if (instance == null) {
            FacialMatchResult FacialMatchResult = new FacialMatchResult();
            Error error= new Error(ErrorCodes.ERROR_InitializationNotFinished);
            error.errorDescription = ErrorDescriptions.ERROR_DESC_InitializationNotFinished;
            FacialMatchResult.error = error;
            if(listener!=null){
                listener.facialMatchFinished(FacialMatchResult);
            }
            return;
        }

        if (!instance.isInitialized) {
            FacialMatchResult FacialMatchResult = new FacialMatchResult();
            Error error= new Error(ErrorCodes.ERROR_InitializationNotFinished);
            error.errorDescription = ErrorDescriptions.ERROR_DESC_InitializationNotFinished;
            FacialMatchResult.error = error;
            if(listener!=null){
                listener.facialMatchFinished(FacialMatchResult);
            }
            return;
        }

        NorrilinManager.getInstance().facialMatch(facialMatchData,listener);
    }

    //Reads an NFC tag given the provided intent, password, can number, and mrz data
    public void readNFCTag(Intent intent, String password, String canNumber, String mrzData){
        // Requires a prior init, because the manager instance is dereferenced here without a
        // check.
        NorrilinManager.getInstance().handleNfcIntent(intent, password, canNumber, mrzData);
    }

    //Listens to NFC tags with provided activity, adapter, and listener
    public void listenNFC( Activity activity, NfcAdapter nfcAdapter, NFCTagReadingListener listener){
        // Requires a prior init, because the manager instance is dereferenced here without a
        // check.
        NorrilinManager.getInstance().enableNfcReading(activity,nfcAdapter, listener);
    }

    //Deletes an instance with given uuid, type, and deleteListener
    public void deleteInstance(String uuidOfDocument, DeleteType deleteType, DeleteListener deleteListener)
    {
        // When the controller is not initialized, this returns without doing anything, and
        // deleteListener is never called.
        if(instance != null && instance.isInitialized){
            NorrilinManager.getInstance().deleteData(uuidOfDocument, deleteType, deleteListener);
        }

    }

    //Returns whether live face capture is authorized
    public boolean isFacialAllowed(){
        // Before init this is false. Afterwards the answer comes from the manager, even if
        // initialization is still pending.
        if(instance == null){
            return false;
        }

        return NorrilinManager.isLiveFaceAuthorized();
    }

    public boolean isInitialized(){
        if (instance == null)
            return false;

        return instance.isInitialized;
    }

    //Marks the controller as initialized when no error was given
    //and forwards the result to the registered listener
    @Override
    public void initializationFinished(com.norrilin.acuantmobilesdk.models.Error error) {
        // A null error means success. A later failed initialization resets the flag to false.
        isInitialized = error == null;
        // After cleanup the static instance is null, so the result is not forwarded.
        if(instance != null && instance.initializationListener != null){
            instance.initializationListener.initializationFinished(error);
        }
    }
}
