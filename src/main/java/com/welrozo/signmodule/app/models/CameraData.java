/*
 * Receives upload callbacks for one field, identified by its position string, and mirrors them
 * onto the matching entries of the static Document.fieldDataList. Progress ticks mark the field as
 * uploading. Success marks it done and saves field inputs. An error either starts a new Uploader
 * with this same listener or, once the tries counter reaches 5, flags the field as failed. Success
 * and final failure both ask Document to check whether all uploads are finished. setPosition must
 * be called before any callback arrives, since every lookup matches on it.
 */
package com.welrozo.signmodule.app.models;

import android.os.AsyncTask;
import android.widget.Button;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.services.FiledInputSave.FieldInputSaveService;
import com.welrozo.signmodule.app.upload.UploadListner;
import com.welrozo.signmodule.app.upload.Uploader;

import java.io.File;

public class CameraData implements UploadListner {

    private final String TAG = "CameraData";

    private String type;
    private String field;
    private File file;
    private String fileName;
    private String URL;
    private String token;
    private int tries;
    private String position = null;
    private String path = null;
    private Button button = null;

    /**
     * tries counts failures already made and each error adds one before the check: starting at 0,
     * errors one to four retry and the fifth is final; starting at 3, only one retry happens.
     */
    public CameraData(int tries) {
        this.tries = tries;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Button getButton() {
        return button;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    @Override
    public void onErrorInUploading(String error, Uploader uploader) {

        ErrorHandel.errorMessageSpecial(TAG, new Helpers().getField(position).getName() + " position : " +position+" ERROR : " + error);
        // Without a field list there is nothing to update or retry, so this failure is neither
        // counted nor retried.
        if(Document.fieldDataList == null)return;
        FieldData fieldData = new Document().getFieldDataObject(position);
        tries = tries + 1;

        if(tries>=5) {
            // Only the first entry whose position matches is flagged; the else branch logs once
            // for every non-matching entry met before it.
            for (FieldData field : Document.fieldDataList) if(field.getFieldPosition().equals(position)){


                // A final failure leaves uploading true alongside uploadError, and clears the
                // video flag.
                field.setUploadError(true);
                field.setUploadSuccess(false);
                field.setUploading(true);
                field.setIsVideoUploaded(false);
                L.e(TAG,"UploadError="+field.getFieldPosition());
                break;
            }else {
                L.e(TAG, "error upload position : "+position);
            }            new Document().isFinishAllUploads();
        }else {

            // A retry reuses the failed uploader's settings and this same listener, so the tries
            // counter carries over. Image retries pass the path, video retries pass the rotation.
            // Fields named neither "image" nor "welrozo" are not retried.
            if (fieldData.getName().equalsIgnoreCase("image")) {
                L.e(TAG, "üpload retry on : " + fieldData.getFieldPosition() + " name : " + fieldData.getName());
                Uploader u = new Uploader(uploader.getLink(), uploader.getToken(), uploader.getFilename(), uploader.getImage(), uploader.getField(), uploader.getType(), uploader.getPath(), this);
                u.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (fieldData.getName().equalsIgnoreCase("welrozo")) {
                L.e(TAG, "üpload retry on : " + fieldData.getFieldPosition() + " name : " + fieldData.getName());
                Uploader u = new Uploader(uploader.getLink(), uploader.getToken(), uploader.getFilename(), uploader.getFile(), uploader.getField(), uploader.getType(), uploader.getRotation(), this);
                u.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            L.e(TAG, "retry : " + tries);
        }
    }

    @Override
    public void onSuccessInUploading() {

        for (FieldData field : Document.fieldDataList) if(field.getFieldPosition().equals(getPosition())){
            // A VIDEO field is complete only when both the video and its thumbnail are in; if the
            // thumbnail is still missing the field stays in the uploading state and inputs are not
            // saved yet.
            if(field.getType().equalsIgnoreCase("VIDEO")){

                field.setIsVideoUploaded(true);
                if (field.isThumbnailUploaded()) {
                    field.setUploadError(false);
                    field.setUploadSuccess(true);
                    field.setUploading(false);
                    FieldInputSaveService fieldInputSaveService = new FieldInputSaveService();
                    fieldInputSaveService.saveFieldInputs();
                }else {
                    field.setUploadError(false);
                    field.setUploadSuccess(false);
                    field.setUploading(true);
                }

            }else {
                field.setUploadError(false);
                field.setUploadSuccess(true);
                field.setUploading(false);
                FieldInputSaveService fieldInputSaveService = new FieldInputSaveService();
                fieldInputSaveService.saveFieldInputs();
            }
            // Runs after every matched success, whether or not the field has just become complete.
            new Document().isFinishAllUploads();
            L.e(TAG,"passed Position"+getPosition());
            L.e(TAG,"SuccessInUploading=" + field.getFieldPosition());
            break;
        }else {
            L.e(TAG,"upload sussess ''''''''''''"+position);
        }
    }

    @Override
    public void onProgressChangeInUploading(float totalChunk, float chunksUploaded) {

        // Every progress tick resets the matching field to plain uploading, clearing any earlier
        // error or success flags.
        for (FieldData field : Document.fieldDataList){

            if (field.getFieldPosition().equals(getPosition())) {

                field.setUploadError(false);
                field.setUploadSuccess(false);
                field.setUploading(true);
                field.setIsVideoUploaded(false);

            }
            // Logged once per entry in the list, not once per tick; 3 of 12 chunks logs 25.0, and
            // a totalChunk of 0 gives NaN or Infinity from float division.
            L.e(TAG,position+" uploading progress : "+ (( chunksUploaded/totalChunk)*100));
        }
    }
}
