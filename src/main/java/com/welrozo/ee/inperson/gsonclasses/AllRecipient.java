/*
 * Carries one recipient's data as plain fields with getters and setters: identity, signing state
 * and times, order, readiness and several URLs. Each setter stores its argument unchanged, and no
 * field is derived from another.
 */
package com.welrozo.ee.inperson.gsonclasses;

public class AllRecipient {


    private String state;
    private String fullName;
    private String email;
    /**
     * A Boolean wrapper that stays null until set, so unboxing it in a condition throws
     * NullPointerException.
     */
    private Boolean signRequired;
    /**
     * Both times are long and start at 0; timeSignedFormatted is a separate string that setting
     * timeSigned does not update.
     */
    private long timeSigned;
    private long timeAccessed;
    private String timeSignedFormatted;
    private Integer seqNum;
    private String signerview_url;
    private String signerAccess_url;
    private String docReSend_url;
    private String cname;
    private String signedView_url;
    /**
     * The only field with an explicit default: false, not null, before any setter runs.
     */
    private Boolean readyToSign=false;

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
     * Overloaded with the long setter below. A call with an int literal, such as setTimeSigned(5),
     * binds to the long version because widening beats boxing. An Integer argument binds here, and
     * a null Integer throws NullPointerException on unboxing.
     */
    public void setTimeSigned(Integer timeSigned) {
        this.timeSigned = timeSigned;
    }

    public long getTimeAccessed() {
        return timeAccessed;
    }

    /**
     * Same overload pairing as setTimeSigned, with the same behavior for a null Integer.
     */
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
