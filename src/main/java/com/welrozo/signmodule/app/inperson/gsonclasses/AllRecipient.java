/*
 * Holds one recipient's record for a document. The record covers signing state, name and email,
 * whether a signature is required, signed and accessed times, a sequence number, a readiness flag
 * and several URL strings. It has no logic of its own: each field is read and written only through
 * its getter and setter, and Content keeps a list of these objects.
 */
package com.welrozo.signmodule.app.inperson.gsonclasses;

public class AllRecipient {

    private String signerview_url;
    private String signerAccess_url;
    private String docReSend_url;
    private String cname;
    private String signedView_url;
    private String state;
    private String fullName;
    private String email;
    /**
     * The Boolean and Integer fields are boxed and start as null when unset, so a caller unboxing
     * getSignRequired or getSeqNum must check for null first.
     */
    private Boolean signRequired;
    /**
     * The two time fields are primitive longs, so an unset time reads as 0 rather than null.
     */
    private long timeSigned;
    private long timeAccessed;
    private String timeSignedFormatted;
    private Integer seqNum;
    /**
     * This is the only field with an explicit default, so getReadyToSign returns false rather than
     * null until a setter runs.
     */
    private Boolean readyToSign =false;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public Boolean getSignRequired() {
        return signRequired;
    }

    public void setSignRequired(Boolean signRequired) {
        this.signRequired = signRequired;
    }

    public long getTimeSigned() {
        return timeSigned;
    }

    /**
     * This Integer overload unboxes into the long field, so passing null throws
     * NullPointerException; the long overload further down takes primitives directly, and
     * setTimeAccessed has the same pair.
     */
    public void setTimeSigned(Integer timeSigned) {
        this.timeSigned = timeSigned;
    }

    public long getTimeAccessed() {
        return timeAccessed;
    }

    public void setTimeAccessed(Integer timeAccessed) {
        this.timeAccessed = timeAccessed;
    }

    public String getTimeSignedFormatted() {
        return timeSignedFormatted;
    }

    public void setTimeSignedFormatted(String timeSignedFormatted) {
        this.timeSignedFormatted = timeSignedFormatted;
    }

    public Integer getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(Integer seqNum) {
        this.seqNum = seqNum;
    }

    public Boolean getReadyToSign() {
        return readyToSign;
    }

    public void setReadyToSign(Boolean readyToSign) {
        this.readyToSign = readyToSign;
    }

    public void setTimeSigned(long timeSigned) {
        this.timeSigned = timeSigned;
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

    public String getSignerAccess_url() {
        return signerAccess_url;
    }

    public void setSignerAccess_url(String signerAccess_url) {
        this.signerAccess_url = signerAccess_url;
    }

    public String getDocReSend_url() {
        return docReSend_url;
    }

    public void setDocReSend_url(String docReSend_url) {
        this.docReSend_url = docReSend_url;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getSignedView_url() {
        return signedView_url;
    }

    public void setSignedView_url(String signedView_url) {
        this.signedView_url = signedView_url;
    }
}
