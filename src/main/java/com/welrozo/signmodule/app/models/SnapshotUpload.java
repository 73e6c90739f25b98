/*
 * Receives one snapshot upload's callbacks and mirrors them onto the matching entry of the shared
 * Document.fieldDataList, matched by field position. Failed uploads are retried with a fresh
 * Uploader carrying the same link, token, file and field until the failure count reaches two; the
 * field is then flagged as failed. After an error gives up, and after each success that finds its
 * entry, a new Document is asked whether all uploads have finished. A field counts as fully
 * uploaded only when its video is also done.
 */
package com.welrozo.signmodule.app.models;

import android.graphics.Bitmap;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.services.FiledInputSave.FieldInputSaveService;
import com.welrozo.signmodule.app.upload.UploadListner;
import com.welrozo.signmodule.app.upload.Uploader;

public class SnapshotUpload implements UploadListner {

    private String url;
    private String token;
    private String fileName;
    private Bitmap image;
    private String field;
    private String type;
    private String position = null;


    /**
     * Failed-attempt count, seeded by the constructor; a seed of 0 allows one retry and a seed of
     * 1 allows none.
     */
    private int tries = 0;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public SnapshotUpload(int retrys) {
        tries = retrys;
    }


    @Override
    public void onErrorInUploading(String msg, Uploader uploader) {
        // With a seed of 0, the first error raises the count to 1 and retries, and the second
        // raises it to 2 and gives up. Each retry Uploader gets this same listener, so its
        // callbacks keep raising this shared counter.
        tries = tries + 1;
        if (tries >= 2) {
            // Only the first entry with a matching position is flagged; if setPosition was never
            // called, position is null and no entry matches.
            for (FieldData fieldData : Document.fieldDataList) {
                if (fieldData.getFieldPosition().equals(position)) {
                    fieldData.setUploadError(true);
                    fieldData.setUploadSuccess(false);
                    fieldData.setUploading(true);
                    fieldData.setIsThumbnailUploaded(false);
                    L.e("SnapShotUpload", "passed Position : " + position +
                            " isUploadError : " + fieldData.isUploadError() + " isUploadSuccess : " + fieldData.isUploadSuccess() + " isUploading : " + fieldData.isUploading());

                    System.out.println("UploadError=" + fieldData.getFieldPosition());

                    break;


                } else {
                    L.e("SnapShotUpload", "error upload position : " + position);
                }
            }


            Document document = new Document();
            document.isFinishAllUploads();


            return;


        }
        // Retry the upload with the same parameters
        new Uploader(uploader.getLink(), uploader.getToken(), uploader.getFilename(), uploader.getImage(), uploader.getField(), uploader.getType(), SnapshotUpload.this).execute("", "", "");
        ErrorHandel.errorMessageSpecial("SnapShotUpload", "retry : " + tries);

    }

    @Override
    public void onSuccessInUploading() {
        for (FieldData fieldData : Document.fieldDataList) {
            if (fieldData.getFieldPosition().equals(getPosition())) {

                fieldData.setIsThumbnailUploaded(true);
                // The thumbnail alone does not finish the field: success is set and the field
                // inputs are saved only once the video has also uploaded; until then the field
                // stays marked as uploading.
                if (fieldData.isVideoUploaded()) {
                    fieldData.setUploadError(false);
                    fieldData.setUploadSuccess(true);
                    fieldData.setUploading(false);

                    FieldInputSaveService inputSaveService = new FieldInputSaveService();
                    inputSaveService.saveFieldInputs();

                } else {
                    fieldData.setUploadError(false);
                    fieldData.setUploadSuccess(false);
                    fieldData.setUploading(true);
                }

                Document document = new Document();
                document.isFinishAllUploads();

                L.e("SnapShotUpload", "passed Position : " + getPosition() +
                        " isUploadError : " + fieldData.isUploadError() + " isUploadSuccess : " + fieldData.isUploadSuccess() + " isUploading : " + fieldData.isUploading());


                L.e("SnapShotUpload", "passed Position" + getPosition());
                L.e("SnapShotUpload", "SuccessInUploading=" + fieldData.getFieldPosition());
                break;

            } else {
                L.e("SnapShotUpload", "upload sussess ''''''''''''" + position);
            }
        }
    }

    @Override
    public void onProgressChangeInUploading(float totalSize, float bytesUploaded) {
        // This loop has no break, so every entry with the matching position is marked as
        // uploading.
        for (FieldData fieldData : Document.fieldDataList) {
            if (fieldData.getFieldPosition().equals(getPosition())) {

                fieldData.setUploadError(false);
                fieldData.setUploadSuccess(false);
                fieldData.setUploading(true);

                L.e("SnapShotUpload", "passed Position" + position);
                ErrorHandel.errorMessage("SnapShotUpload", "ProgressChangeInUploading=" + fieldData.getFieldPosition());


            }


            // Percentage sent, e.g. 512 of 2048 gives 25; it is recomputed for each list entry,
            // and a totalSize of 0 gives Infinity or NaN instead of an exception.
            float uploadProgress = (bytesUploaded / totalSize) * 100;
            L.e("SnapShotUpload", "uploading progress : " + uploadProgress);

        }
    }
}
