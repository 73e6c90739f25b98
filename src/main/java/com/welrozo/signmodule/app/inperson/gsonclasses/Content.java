/*
 * Holds one document's summary: identifiers, creation and sent times, name, message, page count,
 * owner, state, a sequence flag, a permission list and the list of AllRecipient entries. Like
 * AllRecipient it only stores values through getters and setters, with no checks or copying. Lists
 * handed to the setters are therefore kept by reference and shared with the caller.
 */
package com.welrozo.signmodule.app.inperson.gsonclasses;

import java.util.List;

public class Content {


    private String _id;
    /**
     * _tc and timeSent are primitive longs, so they read as 0 until set.
     */
    private long _tc;
    private String _orgId;
    private String _ownerId;
    private String name;
    /**
     * Both lists start as null, not empty, so code iterating getAllRecipients or getPermissions
     * must handle null when nothing was set.
     */
    private List<AllRecipient> allRecipients = null;
    private String message;
    private long timeSent;
    private String self_url;
    private String shortId;
    private Integer pageCount;
    /**
     * This field is read and written through getLoading and setLoading rather than a name matching
     * the field. As a boxed Boolean it reads null until set.
     */
    private Boolean isLoading;
    private List<String> permissions = null;
    private String ownerName;
    private String state;
    private Boolean hasSequence;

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

    public void setLoading(Boolean loading) {
        isLoading = loading;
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

    /**
     * This Integer overload sits beside the long one above; unboxing means a null argument throws
     * NullPointerException.
     */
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
