/*
 * Holds the per-field state built by Document.createFieldObjectList: identity such as position,
 * name, type and page, ownership and fill flags, local file paths, bitmaps, view references and
 * upload progress. Most members are plain accessors; the exceptions are setIsVideoUploaded and
 * setIsThumbnailUploaded, which rerun updateUploadStatus, and setVideoPath, which passes the
 * object to FieldDataUpdateService. Document.isFinishAllUploads reads uploadable, uploadSuccess
 * and uploadError to decide whether all uploads have finished or failed.
 */
package com.welrozo.signmodule.app.docProcess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.TextView;

import com.welrozo.signmodule.app.activity.SignDocument;
import com.welrozo.signmodule.app.documentdata.ScreenPos;
import com.welrozo.signmodule.app.models.CustomButton;
import com.welrozo.signmodule.app.services.FieldDataUpdateService;
import com.welrozo.signmodule.app.upload.Uploader;

/**
 * Instances are made with the default constructor and filled through setters; none of the setters
 * validate their values.
 */
public class FieldData {
    private int id;
    /**
     * Key used to find the entry in Document.fieldDataList and to match it to a FieldInput;
     * lookups call equals on it, so it must be non-null.
     */
    private String fieldPosition;
    private String name;
    /**
     * Copied from the field input; Document treats "FILLED", ignoring case, as filled.
     */
    private String state;
    /**
     * Kind type such as "VIDEO", "IMAGE" or "CHECKBOX"; Document compares it with exact case in
     * some places and ignoring case in others.
     */
    private String type;
    private String prompt;
    private String userData;
    private String signerVideo_url;
    private CustomButton button;
    /**
     * Copied from Pages.getPageNumber.
     */
    private int pageNumber;
    private AlertDialog d;
    private Context context;
    private Activity activity;

    /**
     * Copied from FieldInput.isSignedField, which Document sets when the input's owner has signed
     * or the input is FILLED.
     */
    private boolean SignedField;


    /**
     * True when the input state is FILLED, or when a signed video or image field of the current
     * signer is counted as already done.
     */
    private boolean fillStatus=false;
    /**
     * True when the current signer holds an input at this field's position.
     */
    private boolean belongs=false;
    //bitmaps
    private Bitmap photoIdimage=null;
    private Bitmap videoThum=null;
    private Bitmap photoIdimageSmall;
    private Bitmap videoThumSmall;
    private String photoidPath;
    private String thumbnailPath;

    private int videoDuration;
    //page     dimensions
    private double pageHeight;
    private double pageWidth;

    private TextView displayName;
    /**
     * Set only for "VIDEO" fields, from PageCreate.getVideoFullName.
     */
    private String funlName;


    // local file public paths

    private String fieldImagePath;
    private String fieldImageBWPath;
    private String videoPath;

    private String uncheckedImagePath;
    private String checkedImagePath;
    private String useInputFrom;
    /**
     * Copied from the field for checkbox fields only.
     */
    private String group;

    // upload status
    private boolean uploadState=false;
    /**
     * Only uploadable entries are considered by Document.isFinishAllUploads; Document sets this
     * for the current signer's video and image fields.
     */
    private boolean uploadable=false;
    /**
     * Becomes true either when the field is already signed or when updateUploadStatus sees both
     * the video and the thumbnail uploaded.
     */
    private boolean uploadSuccess=false;
    /**
     * When this is true and uploadSuccess is false, the upload check reports all-error.
     */
    private boolean uploadError=false;
    private boolean uploading=false;

    final String imageType="IMAGE";
    final String textType="TEXT";
    final String dateType="DATE";
    final String checkboxType="CHECKBOX";


    private TextView sequenceNameLabel;


    private SignDocument instant;
    /**
     * Both this and the thumbnail flag must be true, together with uploadable, before
     * updateUploadStatus marks success.
     */
    private boolean isVideoUploaded=false;
    private boolean isThumbnailUploaded=false;
    private Uploader imageUploader;
    private Uploader videoUploader;
    private boolean isViewed=false;

    private Bitmap unCheckedImage;
    /**
     * Checkbox bitmaps taken from the field kind's second and third file images.
     */
    private Bitmap checkedImage;
    private boolean isDrawDownArrow=false;
    private boolean isDrawUpArrow=false;

    /**
     * Copied from the parsed field.
     */
    private ScreenPos screenPos;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFieldPosition() {
        return fieldPosition;
    }

    public void setFieldPosition(String fieldPosition) {
        this.fieldPosition = fieldPosition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CustomButton getButton() {
        return button;
    }

    public void setButton(CustomButton button) {
        this.button = button;
    }

    public boolean isFillStatus() {
        return fillStatus;
    }

    public void setFillStatus(boolean fillStatus) {
        this.fillStatus = fillStatus;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public boolean isBelongs() {
        return belongs;
    }

    public void setBelongs(boolean belongs) {
        this.belongs = belongs;
    }

    public double getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(double pageHeight) {
        this.pageHeight = pageHeight;
    }

    public double getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(double pageWidth) {
        this.pageWidth = pageWidth;
    }

    public Bitmap getPhotoIdimage() {
        return photoIdimage;
    }

    public void setPhotoIdimage(Bitmap photoIdimage) {
        this.photoIdimage = photoIdimage;
    }

    public Bitmap getVideoThum() {
        return videoThum;
    }

    public void setVideoThum(Bitmap videoThum) {
        this.videoThum = videoThum;
    }

    public boolean isUploadState() {
        return uploadState;
    }

    public void setUploadState(boolean uploadState) {
        this.uploadState = uploadState;
    }

    public boolean isUploadable() {
        return uploadable;
    }

    public void setUploadable(boolean uploadable) {
        this.uploadable = uploadable;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public boolean isUploadError() {
        return uploadError;
    }

    public void setUploadError(boolean uploadError) {
        this.uploadError = uploadError;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public TextView getDisplayName() {
        return displayName;
    }

    public void setDisplayName(TextView displayName) {
        this.displayName = displayName;
    }

    public String getFunlName() {
        return funlName;
    }

    public void setFunlName(String funlName) {
        this.funlName = funlName;
    }

    public TextView getSequenceNameLabel() {
        return sequenceNameLabel;
    }

    public void setSequenceNameLabel(TextView sequenceNameLabel) {
        this.sequenceNameLabel = sequenceNameLabel;
    }

    public SignDocument getInstant() {
        return instant;
    }

    public void setInstant(SignDocument instant) {
        this.instant = instant;
    }

    public boolean isThumbnailUploaded() {
        return isThumbnailUploaded;
    }

    public void setIsThumbnailUploaded(boolean isThumbnailUploaded) {
        this.isThumbnailUploaded = isThumbnailUploaded;
        // Rechecked after every flag change, so whichever of video and thumbnail finishes last
        // sets success.
        updateUploadStatus();
    }

    public boolean isVideoUploaded() {
        return isVideoUploaded;
    }

    public void setIsVideoUploaded(boolean isVideoUploaded) {
        this.isVideoUploaded = isVideoUploaded;
        // The flag is stored before the check runs, so the check sees the new value.
        updateUploadStatus();
    }


    /**
     * Sets success and clears error and uploading only when video, thumbnail and uploadable are
     * all true; it never resets success, so a false flag leaves the previous status in place.
     * Example: video true and thumbnail false changes nothing; once the thumbnail becomes true the
     * entry has success true, error false and uploading false.
     */
    public void updateUploadStatus() {
        if(isVideoUploaded() && isThumbnailUploaded() && isUploadable()) {
            Log.d("FielldData", "updated  status change to success");
            setUploadSuccess(true);
            setUploadError(false);
            setUploading(false);
        }
    }

    public Uploader getImageUploader() {
        return imageUploader;
    }

    public void setImageUploader(Uploader imageUploder) {
        this.imageUploader = imageUploder;
    }

    public Uploader getVideoUploader() {
        return videoUploader;
    }

    public void setVideoUploader(Uploader videoUploaded) {
        this.videoUploader = videoUploaded;
    }

    public boolean isViewed() {
        return isViewed;
    }

    public void setIsViewed(boolean isViewed) {
        this.isViewed = isViewed;
    }


    public Bitmap getUnCheckedImage() {
        return unCheckedImage;
    }

    public void setUnCheckedImage(Bitmap unCheckedImage) {
        this.unCheckedImage = unCheckedImage;
    }

    public Bitmap getCheckedImage() {
        return checkedImage;
    }

    public void setCheckedImage(Bitmap checkedImage) {
        this.checkedImage = checkedImage;
    }

    public String getUseInputFrom() {
        return useInputFrom;
    }

    public void setUseInputFrom(String useInputFrom) {
        this.useInputFrom = useInputFrom;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isDrawUpArrow() {
        return isDrawUpArrow;
    }

    public void setIsDrawUpArrow(boolean isDrawUpArrow) {
        this.isDrawUpArrow = isDrawUpArrow;
    }

    public boolean isDrawDownArrow() {
        return isDrawDownArrow;
    }

    public void setIsDrawDownArrow(boolean isDrawDownArrow) {
        this.isDrawDownArrow = isDrawDownArrow;
    }

    public String getFieldImagePath() {
        return fieldImagePath;
    }

    public void setFieldImagePath(String fieldImagePath) {
        this.fieldImagePath = fieldImagePath;
    }

    public String getFieldImageBWPath() {
        return fieldImageBWPath;
    }

    public void setFieldImageBWPath(String fieldImageBWPath) {
        this.fieldImageBWPath = fieldImageBWPath;
    }

    public String getUncheckedImagePath() {
        return uncheckedImagePath;
    }

    public void setUncheckedImagePath(String uncheckedImagePath) {
        this.uncheckedImagePath = uncheckedImagePath;
    }

    public String getCheckedImagePath() {
        return checkedImagePath;
    }

    public void setCheckedImagePath(String checkedImagePath) {
        this.checkedImagePath = checkedImagePath;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public boolean isSignedField() {
        return this.SignedField;
    }

    public void setSignedField(boolean signedField) {
        this.SignedField=signedField;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Each call, even with null, builds a new FieldDataUpdateService and passes this object to its
     * two update methods; the path is assigned first, so the object passed already carries it.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        FieldDataUpdateService fieldDataUpdateService=new FieldDataUpdateService();
        fieldDataUpdateService.updateUsePreviousFieldDataObject(this);
        fieldDataUpdateService.updateUseInputFromWelrozoField(this);
    }

    public String getSignerVideo_url() {
        return signerVideo_url;
    }

    public void setSignerVideo_url(String signerVideo_url) {
        this.signerVideo_url = signerVideo_url;
    }

    public AlertDialog getD() {
        return d;
    }

    public void setD(AlertDialog d) {
        this.d = d;
    }

    public Bitmap getPhotoIdimageSmall() {
        return photoIdimageSmall;
    }

    public void setPhotoIdimageSmall(Bitmap photoIdimageSmall) {
        this.photoIdimageSmall = photoIdimageSmall;
    }

    public Bitmap getVideoThumSmall() {
        return videoThumSmall;
    }

    public void setVideoThumSmall(Bitmap videoThumSmall) {
        this.videoThumSmall = videoThumSmall;
    }

    public String getPhotoidPath() {
        return photoidPath;
    }

    public void setPhotoidPath(String photoidPath) {
        this.photoidPath = photoidPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public ScreenPos getScreenPos() {
        return screenPos;
    }

    public void setScreenPos(ScreenPos screenPos) {
        this.screenPos = screenPos;
    }
}
