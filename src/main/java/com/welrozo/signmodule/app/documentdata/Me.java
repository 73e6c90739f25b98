/*
 * Holds one signer's record: naming and identity strings, sequence number, account and signing
 * flags, a set of URLs, video settings, thumbnail and photo bitmaps, and the signer's FieldInput
 * array. Every accessor reads or writes its field directly, except getFieldInputs, which returns a
 * new empty array in place of null so callers can loop without a null check. The primitive fields
 * signRequired, hasAccount, seqNum, videoDuration and timeAccessed read as false or 0 until set,
 * and the object fields read as null.
 */
package com.welrozo.signmodule.app.documentdata;

import android.graphics.Bitmap;

public class Me {
    /**
     * Primitive, so an unset value is false, and callers cannot distinguish a missing value from
     * an explicit false.
     */
    private boolean signRequired;

    private String cname;


    private String legalName;
    private String initials;
    private String _id;
    /**
     * Reads 0 until setSeqNum is called, so a 0 alone does not show that a number was assigned.
     */
    private int seqNum;
    private String _userId;
    private boolean hasAccount;
    private String clientLog_url;
    private String signerview_url;
    private String signerAccess_url;
    private String signerInput_url;
    private String email;
    private String state;
    private String signerRef;
    /**
     * thumbnail and photoid hold bitmaps alongside the URL strings; their setters store the
     * reference given, and no URL setter touches them.
     */
    private Bitmap thumbnail;
    private Bitmap photoid;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Set independently of signerVideo_url, and neither setter changes the other.
     */
    private String videoPath;

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Bitmap getPhotoid() {
        return photoid;
    }

    public void setPhotoid(Bitmap photoid) {
        this.photoid = photoid;
    }

    private String fullName;
    private String signerVideo_url;
    private String signerPhoto_url;
    private String signerSnapshot_url;

    private String readOutMessage;
    /**
     * videoDuration and timeAccessed default to 0, and the class attaches no unit to either.
     */
    private int videoDuration;
    private long timeAccessed;



    /**
     * Null until setFieldInputs is called; getFieldInputs hides that null.
     */
    private FieldInput[]fieldInputs;

    public String getSignerRef() {
        return signerRef;
    }

    public void setSignerRef(String signerRef) {
        this.signerRef = signerRef;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isSignRequired() {
        return signRequired;
    }

    public void setSignRequired(boolean signRequired) {
        this.signRequired = signRequired;
    }

    public String getReadOutMessage() {
        return readOutMessage;
    }

    public void setReadOutMessage(String readOutMessage) {
        this.readOutMessage = readOutMessage;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getTimeAccessed() {
        return timeAccessed;
    }

    public void setTimeAccessed(long timeAccessed) {
        this.timeAccessed = timeAccessed;
    }

    public String getSignerview_url() {
        return signerview_url;
    }

    public void setSignerview_url(String signerview_url) {
        this.signerview_url = signerview_url;
    }

    public String getClientLog_url() {
        return clientLog_url;
    }

    public void setClientLog_url(String clientLog_url) {
        this.clientLog_url = clientLog_url;
    }

    public String getSignerInput_url() {
        return signerInput_url;
    }

    public void setSignerInput_url(String signerInput_url) {
        this.signerInput_url = signerInput_url;
    }

    public String getSignerAccess_url() {
        return signerAccess_url;
    }

    public void setSignerAccess_url(String signerAccess_url) {
        this.signerAccess_url = signerAccess_url;
    }

    public String get_userId() {
        return _userId;
    }

    /**
     * The parameter is named userId but writes _userId, which get_userId reads back.
     */
    public void set_userId(String userId) {
        this._userId = userId;
    }

    public boolean isHasAccount() {
        return hasAccount;
    }

    public void setHasAccount(boolean hasAccount) {
        this.hasAccount = hasAccount;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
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

    public String getSignerSnapshot_url() {
        return signerSnapshot_url;
    }

    public void setSignerSnapshot_url(String signerSnapshot_url) {
        this.signerSnapshot_url = signerSnapshot_url;
    }

    /**
     * When the field is null, a fresh zero-length array is returned on each call, so nothing
     * written into that result is kept. A set array is returned itself, so writes into it change
     * this object.
     */
    public FieldInput[] getFieldInputs() {
        if(fieldInputs==null){
            return new FieldInput[0];
        }
        return fieldInputs;
    }

    /**
     * Null is accepted and brings back the empty-array result.
     */
    public void setFieldInputs(FieldInput[] fieldInputs) {
        this.fieldInputs = fieldInputs;
    }

    public String getCname() {
        return cname;
    }
    /**
     * The parameter CNAME is stored in cname, and getCname returns it unchanged.
     */
    public void setCname(String CNAME) {
        this.cname = CNAME;
    }

    /**
     * legalName, initials, fullName and cname are separate strings, and none is derived from
     * another.
     */
    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }
}
