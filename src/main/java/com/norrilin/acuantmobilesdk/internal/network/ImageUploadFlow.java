/*
 * Uploads a captured ID document as a chain of background tasks, each created with this object as
 * its UploadCallback. startUpload launches a CreateProcessingInstanceTask. onFrontUploadResult
 * takes the new instance id from its data and starts the front image upload. onBackUploadResult,
 * depending on type and on what idData holds, uploads the back image or the barcode text, or
 * requests the document data. onBarcodeUploadResult requests the data, and onImageDataResult
 * parses it. Any failing step stops the chain and sends the listener an ImageProcessingResult with
 * an error code for that step.
 */
package com.norrilin.acuantmobilesdk.internal.network;

import android.os.AsyncTask;
import android.os.Build;

import com.norrilin.acuantmobilesdk.ErrorCodes;
import com.norrilin.acuantmobilesdk.ImageProcessingListener;
import com.norrilin.acuantmobilesdk.internal.settings.CaptureSettings;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.norrilin.acuantmobilesdk.models.Endpoints;
import com.norrilin.acuantmobilesdk.models.Error;
import com.norrilin.acuantmobilesdk.models.IDResult;
import com.norrilin.acuantmobilesdk.models.IdData;
import com.norrilin.acuantmobilesdk.models.IdOptions;
import com.norrilin.acuantmobilesdk.models.ImageProcessingResult;

public class ImageUploadFlow implements UploadCallback {
    IdData idData = null;
    IdOptions idOptions = null;
    ImageProcessingListener listener = null;
    Credential credential = null;
    Endpoints endpoints = null;
    CaptureSettings settings = null;
    /**
     * Set only by a successful onFrontUploadResult; every later task uses it, so the other steps
     * depend on that call coming first.
     */
    String uploadedId = null;

    public ImageUploadFlow(Credential credential, CaptureSettings settings, IdData idData, IdOptions idOptions, ImageProcessingListener listener)
    {
        this.idData = idData;
        this.idOptions = idOptions;
        this.listener = listener;
        this.credential = credential;
        this.settings = settings;
    }

    public void startUpload(){
        CreateProcessingInstanceTask pTask = new CreateProcessingInstanceTask(idOptions.cardAttributes.cardType, idOptions,settings,credential, this);
        // On API 11 and later, tasks go to the shared thread pool rather than the serial default
        // executor; older versions use plain execute.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)pTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else pTask.execute();
    }

    @Override
    public void onFrontUploadResult(int response, String data) {
        // A 201 with null data is still treated as failure.
        if(response==201&& data!=null) {
            // The instance id may arrive wrapped in quotes
            if (data.startsWith("\"")) data = data.substring(1);
            if (data.endsWith("\"") && data.length()>1) data = data.substring(0, data.length() - 1);
            uploadedId = data;
            ScaledImageUploadTask task2 = new ScaledImageUploadTask(idOptions, settings, 0,uploadedId, idData.frontImage, credential,this);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else task2.execute();
        }
        else {
            ImageProcessingResult result = new ImageProcessingResult();
            Error err = new Error(ErrorCodes.ERROR_CouldNotCreateConnectInstance);
            err.errorDescription = "Could not create connect Instance";
            result.error=err;
            if(listener !=null)listener.imageProcessingFinished(result);
        }
    }

    @Override
    public void onBackUploadResult(int type, int response, String data) {
        // Any status other than 201, for either image, ends the flow with
        // ERROR_CouldNotUploadConnectImage.
        if(response==201){
            // After type 0, the back image is uploaded first if present, then the barcode text,
            // and otherwise the data is requested directly. After type 1, only the barcode upload
            // or the data request remains. Any other type starts no task and calls no listener.
            if (type == 0 && idData.backImage!=null) {
                ScaledImageUploadTask task2 = new ScaledImageUploadTask(idOptions, settings, 1, uploadedId, idData.backImage, credential,this);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else task2.execute();
            } else if (type == 0 && idData.backImage==null && idData.barcodeString!=null) {
                UploadImageTask task2 = new UploadImageTask(uploadedId, idData.barcodeString, credential,this);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else task2.execute();
            } else if (type == 0 &&idData.backImage==null && idData.barcodeString==null){
                GetDocumentTask task2 = new GetDocumentTask(uploadedId, credential,this);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else task2.execute();
            } else if (type == 1 && idData.barcodeString!=null) {
                UploadImageTask task2 = new UploadImageTask(uploadedId, idData.barcodeString, credential,this);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else task2.execute();
            } else if (type == 1 && idData.barcodeString==null) {
                GetDocumentTask task2 = new GetDocumentTask(uploadedId, credential,this);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else task2.execute();
            }
        }
        else
        {
            ImageProcessingResult result = new ImageProcessingResult();
            Error err = new Error(ErrorCodes.ERROR_CouldNotUploadConnectImage);
            err.errorDescription = "Could not upload image to connect instance";
            result.error=err;
            if(listener !=null)listener.imageProcessingFinished(result);
        }
    }

    @Override
    public void onBarcodeUploadResult(int response, String data) {
        if(response== 201){
            // Every successful path ends here or in the branches above by fetching the processed
            // document for uploadedId.
            GetDocumentTask task2 = new GetDocumentTask(uploadedId, credential,this);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else task2.execute();
        }
        else
        {
            ImageProcessingResult result = new ImageProcessingResult();
            Error err = new Error(ErrorCodes.ERROR_CouldNotUploadConnectBarcode);
            err.errorDescription = "Could not upload barcode to connect instance";
            result.error=err;
            // A null listener means failures are dropped without notice.
            if(listener !=null)listener.imageProcessingFinished(result);
        }
    }

    @Override
    public void onImageDataResult(int response, String data) {
        // Only this step produces an IDResult. With no listener, the data is not even parsed.
        if(response == 200){
            if (listener != null) {
                IDResult idResult = IDResult.initWithJsonString(data);
                listener.imageProcessingFinished(idResult);
            }
        }
        else
        {
            ImageProcessingResult result = new ImageProcessingResult();
            Error err = new Error(ErrorCodes.ERROR_CouldNotGetConnectData);
            err.errorDescription = "Could not get connect image data";
            result.error=err;
            if(listener !=null)listener.imageProcessingFinished(result);
        }
    }


}
