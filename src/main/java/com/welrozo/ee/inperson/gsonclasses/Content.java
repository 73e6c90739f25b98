/*
 * Carries one document's data: identifiers, owner, send time, state, page count, sequencing flag,
 * message, a loading flag and its list of AllRecipient entries. Fields are read and written only
 * through plain getters and setters, with no checks or copying.
 */
package com.welrozo.ee.inperson.gsonclasses;

import java.util.List;

public class Content {

    private String _id;
    private long _tc;
    private String _orgId;
    private String _ownerId;
    /**
     * Both lists start as null rather than empty, so callers must check for null before iterating.
     */
    private List<String> permissions = null;
    private long timeSent;
    private String ownerName;
    private String self_url;
    private String state;
    private String shortId;
    /**
     * Integer, so it is null when never set, and unboxing it into an int would throw.
     */
    private Integer pageCount;
    private Boolean hasSequence;
    private String name;
    private List<AllRecipient> allRecipients = null;
    private String message;
    /**
     * Exposed as getLoading and setLoading; stays null until set.
     */
    private Boolean isLoading;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public long get_tc() {
        return _tc;
    }

    public void set_tc(long _tc) {
        this._tc = _tc;
    }

    public String get_orgId() {
        return _orgId;
    }

    public void set_orgId(String _orgId) {
        this._orgId = _orgId;
    }

    public String get_ownerId() {
        return _ownerId;
    }

    public void set_ownerId(String _ownerId) {
        this._ownerId = _ownerId;
    }

    /**
     * Overloaded with setTimeSent(Integer) below. An int or long argument binds here by widening,
     * while an Integer object binds to the other overload, which throws NullPointerException when
     * passed null.
     */
    public void setTimeSent(long timeSent) {
        this.timeSent = timeSent;
    }

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public Boolean getLoading() {
        return isLoading;
    }

    public void setLoading(Boolean isLoading) {
        this.isLoading = isLoading;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Boolean getHasSequence() {
        return hasSequence;
    }

    public void setHasSequence(Boolean hasSequence) {
        this.hasSequence = hasSequence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public List<AllRecipient> getAllRecipients() {
        return allRecipients;
    }

    public void setAllRecipients(List<AllRecipient> allRecipients) {
        this.allRecipients = allRecipients;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimeSent() {
        return timeSent;
    }

    public void setTimeSent(Integer timeSent) {
        this.timeSent = timeSent;
    }

    public String getSelf_url() {
        return self_url;
    }

    public void setSelf_url(String self_url) {
        this.self_url = self_url;
    }
}
