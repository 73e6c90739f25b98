/*
 * Drives server-side processing of a card as a chain of background tasks, each started from the
 * callback of the step before it. start creates a document instance, and onFrontUploadResult
 * stores the returned instanceId and uploads the front image. onBackUploadResult then uploads the
 * back image or the barcode, or fetches the card data, depending on what idData holds.
 * onBarcodeUploadResult fetches the card data, and onImageDataResult parses it to end the chain.
 * Every step after the first relies on instanceId, which only onFrontUploadResult sets. A failing
 * step sends one ImageProcessingResult with an error code to the listener instead of continuing.
 */
package com.norrilin.acuantmobilesdk.internal.network;

import android.os.AsyncTask;
import android.os.Build;

import com.norrilin.acuantmobilesdk.ErrorCodes;
import com.norrilin.acuantmobilesdk.ImageProcessingListener;
import com.norrilin.acuantmobilesdk.models.CardType;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.norrilin.acuantmobilesdk.models.Endpoints;
import com.norrilin.acuantmobilesdk.models.Error;
import com.norrilin.acuantmobilesdk.models.HealthInsuranceCardResult;
import com.norrilin.acuantmobilesdk.models.IdData;
import com.norrilin.acuantmobilesdk.models.IdOptions;
import com.norrilin.acuantmobilesdk.models.ImageProcessingResult;

/**
 * Passes itself as the callback to every task it starts, so every step's result comes back to this
 * same instance.
 */
public class ImageProcessingWorkflow implements ServiceCallback {

    IdData idData = null;
    IdOptions idOptions = null;
    ImageProcessingListener listener = null;
    Credential credential = null;
    Endpoints endpoints = null;

    /**
     * Set from the create-instance response. Every later upload and the card data fetch reuse it.
     */
    String instanceId = null;

    /**
     * Only stores its arguments; no request is made until start is called.
     */
    public ImageProcessingWorkflow(Credential credential, IdData card, IdOptions idOptions, ImageProcessingListener processingFinished) {


        this.idData = card;
        this.idOptions = idOptions;
        this.listener = processingFinished;
        this.credential = credential;


    }

    public void start() {

        // The instance is always created with CardType.ID1, whatever card idData describes.
        CreateDocumentTask createTask = new CreateDocumentTask(CardType.ID1, idOptions, credential, this);

        // From Honeycomb on, plain AsyncTask.execute runs tasks one at a time, so the thread pool
        // executor is requested explicitly. Older versions fall back to execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            createTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            createTask.execute();
        }

    }

    @Override
    public void onBackUploadResult(int side, int responseCode, String response) {
        // Only 201 continues the chain. With side 0 the next step is the back image if present,
        // otherwise the barcode if present, otherwise the card data. With side 1 it is the barcode
        // if present, otherwise the card data. Example: side 0 with no back image and a barcode
        // string uploads the barcode. A 201 with any other side value starts nothing and notifies
        // no one.
        if (responseCode == 201) {
            if (side == 0 && idData.backImage != null) {
                // The back image goes up as side 1, reusing the same instanceId.
                ImageUploadTask uploadBackTask = new ImageUploadTask(idOptions, 1, instanceId, idData.backImage, credential, this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    uploadBackTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    uploadBackTask.execute();
                }
            } else if (side == 0 && idData.backImage == null && idData.barcodeString != null) {

                UploadBarcodeTask uploadBarcodeTask = new UploadBarcodeTask(instanceId, idData.barcodeString, credential, this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    uploadBarcodeTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    uploadBarcodeTask.execute();
                }

            } else if (side == 0 && idData.backImage == null && idData.barcodeString == null) {
                // get health card
                GetHealthCardTask getHealthCardTask = new GetHealthCardTask(instanceId, credential, this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    getHealthCardTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    getHealthCardTask.execute();
                }

            } else if (side == 1 && idData.barcodeString != null) {

                UploadBarcodeTask uploadBarcodeTask = new UploadBarcodeTask(instanceId, idData.barcodeString, credential, this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    uploadBarcodeTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    uploadBarcodeTask.execute();
                }

            } else if (side == 1 && idData.barcodeString == null) {

                // get health card
                GetHealthCardTask getHealthCardTask = new GetHealthCardTask(instanceId, credential, this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    getHealthCardTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    getHealthCardTask.execute();
                }

            }
            return;

        } else {
            // report the failed upload to the listener
            ImageProcessingResult imageProcessingResult = new ImageProcessingResult();
            // Any upload that does not return 201 ends the workflow with
            // ERROR_CouldNotUploadConnectImage. If listener is null, the failure is not reported
            // anywhere.
            Error error = new Error(ErrorCodes.ERROR_CouldNotUploadConnectImage);
            error.errorDescription = "Could not upload image to connect instance";
            imageProcessingResult.error = error;
            if (listener != null)
                listener.imageProcessingFinished(imageProcessingResult);
        }
    }

    @Override
    public void onFrontUploadResult(int responseCode, String response) {

        // A 201 with a null body counts as a failure, just like any other code.
        if (responseCode == 201 && response != null) {
            // strip the quotes around the returned instance id
            if(response.startsWith("\"")) {
                response = response.substring(1);
            }
            // Example: a body of abc wrapped in quotes becomes abc. A body of just two quotes ends
            // as one quote character, because the second strip needs more than one character left.
            if(response.endsWith("\"") && response.length() > 1) {
                response = response.substring(0, response.length() - 1);
            }
            instanceId = response;
            // Uploads the front image as side 0 under the instanceId stored just above.
            ImageUploadTask uploadFrontTask = new ImageUploadTask(idOptions, 0, instanceId, idData.frontImage, credential, this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                uploadFrontTask.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                uploadFrontTask.execute();
            }
            return;

        } else {
            // report the failed instance creation to the listener
            ImageProcessingResult imageProcessingResult = new ImageProcessingResult();
            // Reached for a code other than 201 and for a null body.
            Error error = new Error(ErrorCodes.ERROR_CouldNotCreateConnectInstance);
            error.errorDescription = "Could not create connect Instance";
            imageProcessingResult.error = error;
            if (listener != null)
                listener.imageProcessingFinished(imageProcessingResult);
        }
    }

    @Override
    public void onBarcodeUploadResult(int responseCode, String response) {


        // A created barcode upload moves straight on to fetching the card data. Any other code
        // ends the workflow with ERROR_CouldNotUploadConnectBarcode.
        if (responseCode == 201) {

            // get health card
            GetHealthCardTask getHealthCardTask = new GetHealthCardTask(instanceId, credential, this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getHealthCardTask.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                getHealthCardTask.execute();
            }

        } else {
            // report the failed barcode upload to the listener
            ImageProcessingResult imageProcessingResult = new ImageProcessingResult();
            Error error = new Error(ErrorCodes.ERROR_CouldNotUploadConnectBarcode);
            error.errorDescription = "Could not upload barcode to connect instance";
            imageProcessingResult.error = error;
            if (listener != null)
                listener.imageProcessingFinished(imageProcessingResult);
        }

    }

    @Override
    public void onImageDataResult(int responseCode, String response) {

        // Only 200 is parsed. The listener is checked first, so with no listener the body is never
        // parsed.
        if (responseCode == 200) {

            if (listener != null) {
                // Parses the raw response body together with the stored instanceId.
                HealthInsuranceCardResult result = HealthInsuranceCardResult.initWithJsonString(response, instanceId);
                listener.imageProcessingFinished(result);
            }

        } else {
            // report the failed data request to the listener
            ImageProcessingResult imageProcessingResult = new ImageProcessingResult();
            // Any code other than 200 from the card data request ends the workflow with
            // ERROR_CouldNotGetHealthCardData.
            Error e = new Error(ErrorCodes.ERROR_CouldNotGetHealthCardData);
            e.errorDescription = "Could not get health card data";
            imageProcessingResult.error = e;

            if (listener != null)
                listener.imageProcessingFinished(imageProcessingResult);

        }

    }

}
