/*
 * Walks the shared Document.fieldDataList and, for fields that are uploadable, marked as belonging
 * and flagged with an upload error, either re-sends their uploads or resets their use-previous
 * settings. Each restart builds a fresh Uploader from the settings of the one already stored on
 * the field, clears the field's error and success flags, starts the new Uploader on AsyncTask's
 * thread pool and stores it back on the field. The token comes from NetConfig when it has one and
 * otherwise from HttpRequestHander.authToken. The class holds no state of its own, so an instance
 * can be created wherever a restart or reset is needed.
 */
package com.welrozo.signmodule.app.services.upload;

import android.os.AsyncTask;

import com.welrozo.signmodule.app.config.NetConfig;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.models.CameraData;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.models.SnapshotUpload;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.services.FieldDataUpdateService;
import com.welrozo.signmodule.app.upload.Uploader;

import java.io.File;

public class UploadRestartService {
    private final String TAG = "UploadRestartService";
    /**
     * Names are compared ignoring case: "image" goes to triggerImageUpload and "welrozo" to
     * triggerWelrozoUpload.
     */
    public void restartFailedUploads() {
        if (Document.fieldDataList == null) {
            L.e(TAG,"Document.fieldDataList null");
            return;
        }
        // Each restart only starts a background task, so the loop finishes before any upload does.
        for (FieldData b : Document.fieldDataList) {
            if(b.isUploadable()) {
               if(b.isBelongs()) {
                   if(b.isUploadError()) {
                       if (b.getName().equalsIgnoreCase("image")) {
                            // continue skips the log line below, so it is written for entries
                            // passed to triggerWelrozoUpload and for failed entries with any other
                            // name, which are not restarted.
                            triggerImageUpload(b);
                            continue;
                       }
                       else if (b.getName().equalsIgnoreCase("welrozo")) {
                           triggerWelrozoUpload(b);
                       }
                       L.e(TAG,"Filed name "+b.getName()+ " position : "+b.getFieldPosition());
                   }
               }
            }
        }
    }

    /**
     * Video and snapshot are restarted independently: each is re-sent only when its own uploaded
     * flag is false and the field as a whole has not succeeded, so a field whose video already
     * went through re-sends only the snapshot.
     */
    public void triggerWelrozoUpload(FieldData b) {
        String token = HttpRequestHander.authToken;
        // NetConfig's token takes priority; the static authToken is the fallback when NetConfig
        // has none.
        if (NetConfig.Companion.getInstance().getToken() != null) {
            token = NetConfig.Companion.getInstance().getToken();
        }

        if(!b.isVideoUploaded()) {
            if (!b.isUploadSuccess()) {
                L.e(TAG,"Video uploading restaretd "+b.getFieldPosition());
                uploadVideo(b, token);
            }
        }

        if(!b.isThumbnailUploaded()) {
            if (!b.isUploadSuccess()) {
                L.e(TAG,"Snapshot uploading restaretd "+b.getFieldPosition());
                uplaodSnapshot(b, token);
            }
        }

    }
    /**
     * Returns without starting anything when there is no previous uploader to copy settings from
     * or no file path in the user data; the error flag then stays set, so the next restart pass
     * tries again.
     */
    private void uploadVideo(FieldData b,String token) {
        String field = b.getFieldPosition();
        Uploader videoUploader = b.getVideoUploader();
        if(videoUploader == null) {
            L.e(TAG,"welrozo filed uploader missing "+b.getFieldPosition());
            return ;
        }
        if(b.getUserData() == null) {
            L.e(TAG,"welrozo filed file path missing "+b.getFieldPosition());
            return ;
        }
        // The user data string is used as the path of the file to upload.
        File file = new File(b.getUserData());
        CameraData data = new CameraData(0);
        data.setPosition(field);
       Uploader uploader = new Uploader(videoUploader.getLink(), token, videoUploader.getFilename(), file, videoUploader.getField(), videoUploader.getType(), videoUploader.getRotation(), data);
        // Flags are reset before the task starts, so whatever the upload sets on completion is not
        // undone by these resets.
        b.setUploadError(false);
        b.setUploadSuccess(false);
        b.setIsVideoUploaded(false);
        uploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The new uploader replaces the old one, so a later restart copies its settings from this
        // attempt.
        b.setVideoUploader(uploader);
    }

    /**
     * Same sequence as uploadVideo, but sends the in-memory photo image instead of a file and
     * marks only the thumbnail as not uploaded.
     */
    private void uplaodSnapshot(FieldData b,String token) {
        String field = b.getFieldPosition();
        Uploader imageUploader = b.getImageUploader();
        if(imageUploader == null) {
            L.e(TAG,"welrozo filed shapshot uploader missing "+b.getFieldPosition());
            return ;
        }
        if(b.getPhotoIdimage() == null) {
            L.e(TAG,"welrozo filed file path missing "+b.getFieldPosition());
            return ;
        }
        SnapshotUpload data = new SnapshotUpload(0);
        data.setPosition(field);
        Uploader uploader = new Uploader(imageUploader.getLink(), token, imageUploader.getFilename(), b.getPhotoIdimage(), imageUploader.getField(), imageUploader.getType(), data);
        b.setUploadError(false);
        b.setUploadSuccess(false);
        b.setIsThumbnailUploaded(false);
        uploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        b.setImageUploader(uploader);

    }

    /**
     * Re-sends the uploader's image together with photoidPath; unlike welrozo entries, no
     * uploaded flag is checked or reset, only error and success.
     */
    public void triggerImageUpload(FieldData b) {
        String field = b.getFieldPosition();
        Uploader imageUploader = b.getImageUploader();
        if(imageUploader == null) {
            L.e(TAG,"Image filed  uploader missing "+b.getFieldPosition());
            return ;
        }
        String token = HttpRequestHander.authToken;
        if (NetConfig.Companion.getInstance().getToken() != null) {
            token = NetConfig.Companion.getInstance().getToken();
        }
        if(b.getPhotoidPath() == null) {
            L.e(TAG,"Image filed shapshot uploader missing "+b.getFieldPosition());
            return ;
        }

        CameraData data = new CameraData(0);
        data.setPosition(field);
        data.setPath(b.getPhotoidPath());
        // Unlike the two methods above, the image itself comes from the previous uploader, with
        // the photo id path passed alongside it.
        Uploader uploader = new Uploader(imageUploader.getLink(), token, imageUploader.getFilename(), imageUploader.getImage(), imageUploader.getField(), imageUploader.getType(),b.getPhotoidPath(), data);
        b.setUploadError(false);
        b.setUploadSuccess(false);
        uploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        b.setImageUploader(uploader);
    }

    /**
     * Uses the same filter as restartFailedUploads, but resets the "use previous" fields for each
     * failed image or welrozo entry instead of uploading.
     */
    public void resetUploadFailedFields() {
        if (Document.fieldDataList == null) {
            L.e(TAG,"Document.fieldDataList null");
            return;
        }
        for (FieldData b : Document.fieldDataList) {
            if(b.isUploadable()) {
                if(b.isBelongs()) {
                    if(b.isUploadError()) {
                        if (b.getName().equalsIgnoreCase("image")) {
                            // Both branches run the same reset keyed by field position, each with
                            // a new FieldDataUpdateService.
                            new FieldDataUpdateService().resetUsePreviousFields(b.getFieldPosition());
                        }
                        else if (b.getName().equalsIgnoreCase("welrozo")) {
                            new FieldDataUpdateService().resetUsePreviousFields(b.getFieldPosition());
                        }
                    }
                }
            }
        }
    }

}
