/*
 * Holds one document recipient as plain mutable fields: status, name, email, signing flags,
 * sequence number, signed and accessed times, and several URL strings, all read and written
 * through getters and setters. No method checks its input or derives one field from another, so
 * callers must keep related values, such as the time and its formatted text, consistent
 * themselves.
 */
package com.welrozo.signmodule.app.documentdata;

public class Recipient {

    private String state,fullName,email;
    /**
     * Only readyToSign starts as false; signRequired starts as null, so unboxing getSignRequired()
     * into a boolean before it is set throws NullPointerException.
     */
    private Boolean signRequired,readyToSign=false;
    /**
     * Primitive longs, so both times read as 0 until set; each one has both an Integer setter and
     * a long setter.
     */
    private long timeSigned,timeAccessed;
    /**
     * Kept apart from timeSigned; nothing here formats it or updates it when the signed time
     * changes.
     */
    private String timeSignedFormatted;
    /**
     * Boxed, so getSeqNum() returns null until it is set.
     */
    private Integer seqNum;

    public String getSignedView_url() {
        return signedView_url;
    }

    private String cname;
    private String docReSend_url;
    private String signerAccess_url;
    private String signerRef;
    private String signerview_url;

    public void setSignedView_url(String signedView_url) {
        this.signedView_url = signedView_url;
    }

    private String signedView_url;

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
     * Widens the int to long; a null argument throws NullPointerException on unboxing, and a
     * literal null reaches this overload because long cannot take null.
     */
    public void setTimeSigned(Integer timeSigned) {
        this.timeSigned = timeSigned.intValue();
    }

    public long getTimeAccessed() {
        return timeAccessed;
    }

    /**
     * Works like the Integer signed-time setter: the int is widened to long, and null throws on
     * unboxing.
     */
    public void setTimeAccessed(Integer timeAccessed) {
        this.timeAccessed = timeAccessed.intValue();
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

    /**
     * Takes values above Integer.MAX_VALUE (2147483647), such as 3000000000, which the Integer
     * overload cannot receive.
     */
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

    public String getSignerRef() {
        return signerRef;
    }

    public void setSignerRef(String signerRef) {
        this.signerRef = signerRef;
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
}
