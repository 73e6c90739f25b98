/*
 * Negative integer codes identifying SDK failures, each placed in an Error object;
 * ErrorDescriptions holds matching text for most of them, paired by name.
 */
package com.norrilin.acuantmobilesdk;

public class ErrorCodes {

    public final static int ERROR_InvalidCredentials = -1;
    public final static int ERROR_InvalidLicenseKey = -2;
    public final static int ERROR_InvalidEndpoint = -3;
    /**
     * Controller uses this code for every error result it builds; createDocumentDetector,
     * createLiveFaceDetector and crop check only the manager, while processId and
     * processFacialMatch check the controller's own flag.
     */
    public final static int ERROR_InitializationNotFinished = -4;
    /**
     * ErrorDescriptions has no text for this code.
     */
    public final static int ERROR_Network = -5;
    public final static int ERROR_InvalidJson = -6;
    public final static int ERROR_CouldNotCrop = -7;
    /**
     * ErrorDescriptions has no text for this code.
     */
    public final static int ERROR_NotEnoughMemory = -8;
    public final static int ERROR_BarcodeCaptureFailed = -9;
    public final static int ERROR_BarcodeCaptureTimedOut = -10;
    public final static int ERROR_BarcodeCaptureNotAuthorized = -11;
    public final static int ERROR_LiveFaceCaptureNotAuthorized = -12;
    public final static int ERROR_CouldNotCreateConnectInstance = -13;
    public final static int ERROR_CouldNotUploadConnectImage = -14;
    public final static int ERROR_CouldNotUploadConnectBarcode = -15;
    public final static int ERROR_CouldNotGetConnectData = -16;
    /**
     * ErrorDescriptions has no text for this code.
     */
    public final static int ERROR_CouldNotProcessFacialMatch = -17;
    public final static int ERROR_CardWidthNotSet = -18;
    public final static int ERROR_CouldNotGetHealthCardData = -19;
}
