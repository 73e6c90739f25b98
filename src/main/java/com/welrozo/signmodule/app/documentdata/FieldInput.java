/*
 * Holds one input field's prompt, display settings, state, data, media URLs, local file paths and
 * bitmaps, and lets an ImagePathUpdateListener observe some of them. The listener has to be
 * attached with setCallback before the relevant setters run, because notification happens inside
 * setPhotoidPath, setPhotoidSmall and setThumbnailSmall and is skipped while the callback is null.
 * setPhotoidPath fires notifyImagePathUpdate and then notifySmallImageUpdate and catches any
 * exception they throw. The two small-bitmap setters fire only notifySmallImageUpdate and let
 * exceptions reach the caller. Every other setter only stores its value.
 */
package com.welrozo.signmodule.app.documentdata;

import android.graphics.Bitmap;

import com.welrozo.signmodule.app.docProcess.ImagePathUpdateListener;
import com.welrozo.signmodule.app.models.util.L;

public class FieldInput {
    private String useInputFrom;
    private String displayImage;
    private String prompt;
    /**
     * Full-size and small bitmaps are stored separately; setThumbnail and setPhotoid notify no
     * one, only the setters of their small counterparts do.
     */
    private Bitmap thumbnail;
    private Bitmap thumbnailSmall;
    private Bitmap photoidSmall;

    public ImagePathUpdateListener getCallback() {
        return callback;
    }

    /**
     * Holds a single listener, so a new call replaces the previous one, and passing null turns
     * notifications off.
     */
    public void setCallback(ImagePathUpdateListener callback) {
        this.callback = callback;
    }

    /**
     * Both download flags start true and keep that value until setThumbnailDownload or
     * setPhotoIdDownload changes them.
     */
    private boolean thumbnailDownload = true;
    private Bitmap photoid;

    public boolean isPhotoIdDownload() {
        return photoIdDownload;
    }

    public void setPhotoIdDownload(boolean photoIdDownload) {
        this.photoIdDownload = photoIdDownload;
    }

    private boolean photoIdDownload = true;
    private String videoPath;
    private String thumbnailPath;
    private String photoidPath;
    private String image_url;


    public String getFieldPosition() {
        return fieldPosition;
    }

    public void setFieldPosition(String fieldPosition) {
        this.fieldPosition = fieldPosition;
    }

    private String fieldPosition;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private String state;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    private String data;
    private String signerSnapshot_url;
    private String signerVideo_url;
    private String signerPhoto_url;



    public String getSignerSnapshot_url() {
        return signerSnapshot_url;
    }

    public void setSignerSnapshot_url(String signerSnapshot_url) {
        this.signerSnapshot_url = signerSnapshot_url;
    }

    public String getSignerVideo_url() {
        return signerVideo_url;
    }

    public void setSignerVideo_url(String signerVideo_url) {
        this.signerVideo_url = signerVideo_url;
    }

    public String getSignerPhoto_url() {
        return signerPhoto_url;
    }

    public void setSignerPhoto_url(String signerPhoto_url) {
        this.signerPhoto_url = signerPhoto_url;
    }



    public Bitmap getPhotoid() {
        return photoid;
    }

    public void setPhotoid(Bitmap photoid) {
        this.photoid = photoid;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getUseInputFrom() {
        return useInputFrom;
    }

    public void setUseInputFrom(String useInputFrom) {
        this.useInputFrom = useInputFrom;
    }

    public boolean isThumbnailDownload() {
        return thumbnailDownload;
    }

    public void setThumbnailDownload(boolean thumbnailDownload) {
        this.thumbnailDownload = thumbnailDownload;
    }

    public String getDisplayImage() {
        return displayImage;
    }

    public void setDisplayImage(String displayImage) {
        this.displayImage = displayImage;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPhotoidPath() {
        return photoidPath;
    }

    public void setPhotoidPath(String photoidPath) {
        // The path is stored before the callback runs, so a listener that reads getPhotoidPath
        // from the passed object sees the new value.
        this.photoidPath = photoidPath;
        if(callback!=null){
            // Exceptions from either notification are caught and printed, so this setter does not
            // throw; if notifyImagePathUpdate throws, notifySmallImageUpdate is not reached.
            try {
                callback.notifyImagePathUpdate(this);
                callback.notifySmallImageUpdate(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        // Unlike setPhotoidPath, this setter does not notify the callback.
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isSignedField() {
        return isSignedField;
    }

    public void setSignedField(boolean signedField) {
        isSignedField = signedField;
    }

    private ImagePathUpdateListener callback;
    /**
     * Starts false; it is read through isSignedField and written through setSignedField.
     */
    private boolean isSignedField = false;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public Bitmap getPhotoidSmall() {
        return photoidSmall;
    }

    public void setPhotoidSmall(Bitmap photoidSmall) {
        // The bitmap is stored before the callback so the listener sees it; an exception from
        // notifySmallImageUpdate propagates here, unlike in setPhotoidPath.
        this.photoidSmall = photoidSmall;
        if(callback!=null){
            L.e("FieldInput", " calling callback from FieldInput : "+getFieldPosition());
            callback.notifySmallImageUpdate(this);
        }
    }

    public Bitmap getThumbnailSmall() {
        return thumbnailSmall;
    }

    public void setThumbnailSmall(Bitmap thumbnailSmall) {
        // Sends the same notification as setPhotoidSmall, so a listener that gets
        // notifySmallImageUpdate must inspect the passed object to learn which small bitmap
        // changed.
        this.thumbnailSmall = thumbnailSmall;
        L.e("FieldInput", " calling callback from FieldInput thumb : "+getFieldPosition());
        if(callback!=null){
            L.e("FieldInput", " calling callback from FieldInput thumb : "+getFieldPosition());
            callback.notifySmallImageUpdate(this);
        }
    }
}
