/*
 * Holds one document record as plain mutable properties: each private field has a getter and a
 * setter that read or replace it directly, with no checks. Nested parts are kept as references to
 * Me, Pages, Signer, Others, TpInstant, TexpInstant and a Recipient list. Only getPages
 * substitutes a value, returning an empty array in place of null. Every other getter hands back
 * whatever was last set, which is null for an unset object and false or 0 for an unset primitive.
 */
package com.welrozo.signmodule.app.documentdata;

import java.util.List;

public class Discovered {
    /**
     * Primitive boolean, so it reads false until setHasSequence is called; a false result does not
     * show whether it was ever set.
     */
    private boolean hasSequence;
    private String _id;
    private int _v;
    /**
     * _tc, _tu, _tp, _timeSent and _texp are primitive longs, so an unset one reads as 0 rather
     * than null, and callers cannot tell an absent value from a zero.
     */
    private long _tc;
    private long _tu;
    private String _f;
    private String _orgId;
    private String _ownerId;
    private String shortId;
    private String name;
    private String filename;
    private int pageCount;
    private String templateId;
    private String self_url;
    private long _tp;
    private long _timeSent;
    private String message;
    private String readOutMsgTemplate;
    /**
     * Null until setMe is called; getMe returns it as is, so callers must check before
     * dereferencing.
     */
    private Me me;
    private String signingStatusString;
    private String state;
    /**
     * Left null until setPages is called; getPages hides that null from callers.
     */
    private Pages[] pages;
    private String ownerName;
    private long _texp;
    private TpInstant _tpInstant;
    private TexpInstant _texpInstant;
    /**
     * signers and others, unlike pages, are returned exactly as stored, so a caller must
     * null-check them before iterating.
     */
    private Signer[] signers;
    private Others[] others;

    /**
     * Kept by reference, because setAllRecipients assigns the given list without copying, so later
     * changes made through the caller's list or through getAllRecipients show up here.
     */
    private List<Recipient> allRecipients;

    public Others[] getOthers() {
        return others;
    }

    public void setOthers(Others[] others) {
        this.others = others;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int get_v() {
        return _v;
    }

    public void set_v(int _v) {
        this._v = _v;
    }

    public long get_tc() {
        return _tc;
    }

    public void set_tc(long _tc) {
        this._tc = _tc;
    }

    public long get_tu() {
        return _tu;
    }

    public void set_tu(long _tu) {
        this._tu = _tu;
    }

    public String get_f() {
        return _f;
    }

    public void set_f(String _f) {
        this._f = _f;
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

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getSelf_url() {
        return self_url;
    }

    public void setSelf_url(String self_url) {
        this.self_url = self_url;
    }

    public long get_tp() {
        return _tp;
    }

    public void set_tp(long _tp) {
        this._tp = _tp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSigningStatusString() {
        return signingStatusString;
    }

    public void setSigningStatusString(String signingStatusString) {
        this.signingStatusString = signingStatusString;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public long get_timeSent() {
        return _timeSent;
    }

    public void set_timeSent(long _timeSent) {
        this._timeSent = _timeSent;
    }

    public boolean isHasSequence() {
        return hasSequence;
    }

    public void setHasSequence(boolean hasSequence) {
        this.hasSequence = hasSequence;
    }

    public long get_texp() {
        return _texp;
    }

    public void set_texp(long _texp) {
        this._texp = _texp;
    }

    /**
     * Returns a fresh zero-length array whenever pages is null, so a loop such as for (Pages p :
     * doc.getPages()) runs zero times instead of throwing. When pages is set, the stored array
     * itself is returned, so writing into it changes this object.
     */
    public Pages[] getPages() {
        if (pages == null) {
            return new Pages[0];
        } else {
            return pages;
        }
    }

    /**
     * Null is accepted and brings back the empty-array result from getPages.
     */
    public void setPages(Pages[] pages) {
        this.pages = pages;
    }

    public Me getMe() {
        return me;
    }

    public void setMe(Me me) {
        this.me = me;
    }

    public TexpInstant get_texpInstant() {
        return _texpInstant;
    }

    public void set_texpInstant(TexpInstant _texpInstant) {
        this._texpInstant = _texpInstant;
    }

    public TpInstant get_tpInstant() {
        return _tpInstant;
    }

    public void set_tpInstant(TpInstant _tpInstant) {
        this._tpInstant = _tpInstant;
    }

    public String getReadOutMsgTemplate() {
        return readOutMsgTemplate;
    }

    public void setReadOutMsgTemplate(String readOutMsgTemplate) {
        this.readOutMsgTemplate = readOutMsgTemplate;
    }

    /**
     * Returns null when never set, unlike getPages.
     */
    public Signer[] getSigners() {
        return signers;
    }

    public void setSigners(Signer[] signers) {
        this.signers = signers;
    }

    public List<Recipient> getAllRecipients() {
        return allRecipients;
    }

    public void setAllRecipients(List<Recipient> allRecipients) {
        this.allRecipients = allRecipients;
    }
}
