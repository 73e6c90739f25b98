/*
 * Holds one user record as plain mutable state. Every field is public and also has a getter and
 * setter that read or write it directly, with no checks, so writing through either path changes
 * the same value. Numeric fields are primitive longs that read 0 until set. Flag fields use the
 * Boolean wrapper and read null until set.
 */
package com.welrozo.signmodule.app.models.ee;

public class User  {

    /**
     * The setter stores any string, including null, unchanged.
     */
    public String _id;

    /**
     * _v, _tc and _tu are primitive longs, so an instance where they were never set reports 0, and
     * callers cannot tell an unset value from a real zero.
     */
    public long _v;
    public long _tc;
    public long _tu;

    public String _f;

    /**
     * _orgId and effOrgId are separate fields with no code linking them, so setting one leaves the
     * other as it was.
     */
    public String _orgId;
    /**
     * fullName is stored apart from firstName and lastName. Nothing here builds it from them or
     * splits it into them, so the three can disagree.
     */
    public String fullName;
    public String firstName;
    public String lastName;
    public String email;

    /**
     * This is a Boolean wrapper that reads null until set, so unboxing it, as in if
     * (user.getSuppressEmail()), throws NullPointerException when it was never set.
     */
    public Boolean suppressEmail;

    /**
     * All four flags follow the same null-until-set rule, so Boolean.TRUE.equals(flag) treats an
     * unset flag as false without unboxing.
     */
    public Boolean accActive;
    public Boolean accLocked;
    public Boolean _counted;
    public Boolean isAdmin;

    public String phone;

    public String effOrgId;

    /**
     * Each *_url field keeps the string exactly as given. Nothing checks its form or builds it
     * from _id or any other field.
     */
    public String self_url;
    public String org_url;
    public String users_url;
    public String organizations_url;
    public String signerEmails_url;
    public String clientLog_url;
    public String clients_url;
    public String documents_url;
    public String templates_url;
    public String docSearch_url;
    public String templateSearch_url;
    public String userSearch_url;
    public String orgSearch_url;
    public String clientSearch_url;

    /**
     * registrationDate is a primitive long and reads 0 when never set.
     */
    public long registrationDate;

    /**
     * These three flags are also Boolean wrappers that read null until set, so the unboxing
     * caution on suppressEmail applies to them too.
     */
    public Boolean docSigningUser;
    public Boolean sysAdminUser;
    public Boolean realUser;


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public long get_v() {
        return _v;
    }

    public void set_v(long _v) {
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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getSuppressEmail() {
        return suppressEmail;
    }

    public void setSuppressEmail(Boolean suppressEmail) {
        this.suppressEmail = suppressEmail;
    }

    public Boolean getAccActive() {
        return accActive;
    }

    public void setAccActive(Boolean accActive) {
        this.accActive = accActive;
    }

    public Boolean getAccLocked() {
        return accLocked;
    }

    public void setAccLocked(Boolean accLocked) {
        this.accLocked = accLocked;
    }

    public Boolean get_counted() {
        return _counted;
    }

    public void set_counted(Boolean _counted) {
        this._counted = _counted;
    }

    /**
     * The accessor pair is named getAdmin and setAdmin while the field is isAdmin. Bean-style
     * tools therefore see a property called admin, while field-based tools see isAdmin, and
     * renaming either side changes the name they use.
     */
    public Boolean getAdmin() {
        return isAdmin;
    }

    /**
     * No this. is needed because the parameter is named admin, not isAdmin, so it does not shadow
     * the field.
     */
    public void setAdmin(Boolean admin) {
        isAdmin = admin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEffOrgId() {
        return effOrgId;
    }

    public void setEffOrgId(String effOrgId) {
        this.effOrgId = effOrgId;
    }

    public String getSelf_url() {
        return self_url;
    }

    public void setSelf_url(String self_url) {
        this.self_url = self_url;
    }

    public String getOrg_url() {
        return org_url;
    }

    public void setOrg_url(String org_url) {
        this.org_url = org_url;
    }

    public String getUsers_url() {
        return users_url;
    }

    public void setUsers_url(String users_url) {
        this.users_url = users_url;
    }

    public String getOrganizations_url() {
        return organizations_url;
    }

    public void setOrganizations_url(String organizations_url) {
        this.organizations_url = organizations_url;
    }

    public String getSignerEmails_url() {
        return signerEmails_url;
    }

    public void setSignerEmails_url(String signerEmails_url) {
        this.signerEmails_url = signerEmails_url;
    }

    public String getClientLog_url() {
        return clientLog_url;
    }

    public void setClientLog_url(String clientLog_url) {
        this.clientLog_url = clientLog_url;
    }

    public String getClients_url() {
        return clients_url;
    }

    public void setClients_url(String clients_url) {
        this.clients_url = clients_url;
    }

    public String getDocuments_url() {
        return documents_url;
    }

    public void setDocuments_url(String documents_url) {
        this.documents_url = documents_url;
    }

    public String getTemplates_url() {
        return templates_url;
    }

    public void setTemplates_url(String templates_url) {
        this.templates_url = templates_url;
    }

    public String getDocSearch_url() {
        return docSearch_url;
    }

    public void setDocSearch_url(String docSearch_url) {
        this.docSearch_url = docSearch_url;
    }

    public String getTemplateSearch_url() {
        return templateSearch_url;
    }

    public void setTemplateSearch_url(String templateSearch_url) {
        this.templateSearch_url = templateSearch_url;
    }

    public String getUserSearch_url() {
        return userSearch_url;
    }

    public void setUserSearch_url(String userSearch_url) {
        this.userSearch_url = userSearch_url;
    }

    public String getOrgSearch_url() {
        return orgSearch_url;
    }

    public void setOrgSearch_url(String orgSearch_url) {
        this.orgSearch_url = orgSearch_url;
    }

    public String getClientSearch_url() {
        return clientSearch_url;
    }

    public void setClientSearch_url(String clientSearch_url) {
        this.clientSearch_url = clientSearch_url;
    }

    public long getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(long registrationDate) {
        this.registrationDate = registrationDate;
    }

    public Boolean getDocSigningUser() {
        return docSigningUser;
    }

    public void setDocSigningUser(Boolean docSigningUser) {
        this.docSigningUser = docSigningUser;
    }

    public Boolean getSysAdminUser() {
        return sysAdminUser;
    }

    public void setSysAdminUser(Boolean sysAdminUser) {
        this.sysAdminUser = sysAdminUser;
    }

    public Boolean getRealUser() {
        return realUser;
    }

    public void setRealUser(Boolean realUser) {
        this.realUser = realUser;
    }
}
