/*
 * Human-readable messages matched by name to ErrorCodes entries; Controller copies one into
 * Error.errorDescription next to the matching numeric code. The network, not-enough-memory and
 * facial-match codes have no entry here, so an Error built from them has no text from this class.
 */
package com.norrilin.acuantmobilesdk;

public class ErrorDescriptions {
    public final static String ERROR_DESC_InvalidCredentials = "Invalid credentials";
    public final static String ERROR_DESC_InvalidLicenseKey = "Invalid License Key";
    public final static String ERROR_DESC_InvalidEndpoint = "Invalid endpoint";
    /**
     * Paired with ERROR_InitializationNotFinished (-4) in every error result Controller builds,
     * whether the manager is missing or initialization has not succeeded.
     */
    public final static String ERROR_DESC_InitializationNotFinished = "Initialization not finished";
    public final static String ERROR_DESC_InvalidJson = "Invalid Json response";
    public final static String ERROR_DESC_CouldNotCrop = "Could not crop image";
    public final static String ERROR_DESC_BarcodeCaptureFailed = "Barcode capture failed";
    public final static String ERROR_DESC_BarcodeCaptureTimedOut = "Barcode capture timed out";
    public final static String ERROR_DESC_BarcodeCaptureNotAuthorized = "Barcode capture is not authorized";
    public final static String ERROR_DESC_LiveFaceCaptureNotAuthorized = "Live face capture is not authorized";
    /**
     * The four connect messages match codes -13 to -16 in order.
     */
    public final static String ERROR_DESC_CouldNotCreateConnectInstance = "Could not create connect Instance";
    public final static String ERROR_DESC_CouldNotUploadConnectImage = "Could not upload image to connect instance";
    public final static String ERROR_DESC_CouldNotUploadConnectBarcode = "Could not upload barcode to connect instance";
    public final static String ERROR_DESC_CouldNotGetConnectData = "Could not get connect image data";
    public final static String ERROR_DESC_CardWidthNotSet = "Card width not set";
    public final static String ERROR_DESC_CouldNotGetHealthCardData = "Could not get health card data";
}
