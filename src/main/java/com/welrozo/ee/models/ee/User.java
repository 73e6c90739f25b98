/*
 * Holds one user record as a plain mutable object: string identifiers, names, email and phone,
 * several Boolean account flags, a set of strings whose names end in _url, and long values plus a
 * registration date. Every field is public, and each getter or setter reads or writes just its own
 * field with no checks, so code may use the fields directly or the accessors with the same result.
 * Instances share no state, and no call order is needed.
 */
package com.welrozo.ee.models.ee;

public class User {
    public String _id;
    /**
     * Primitive long fields start at 0 when never assigned, so an unset value reads the same as an
     * explicit 0; the same holds for registrationDate.
     */
    public long _v;
    public long _tc;
    public long _tu;
    public String _f;
    public String _orgId;
    public String fullName;
    public String firstName;
    public String lastName;
    public String email;
    /**
     * The flags use the Boolean wrapper, so each can be null as well as true or false; unboxing a
     * null flag into a boolean, as in if (getAccActive()), throws NullPointerException.
     */
    public Boolean suppressEmail;
    public Boolean accActive;
    public Boolean accLocked;
    public Boolean _counted;
    public Boolean isAdmin;
    public Boolean docSigningUser;
    public Boolean sysAdminUser;
    public Boolean realUser;
    public String phone;
    public String effOrgId;
    /**
     * The _url fields are stored as given; neither the fields nor their setters check that the
     * string is a URL or non-null.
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

    public long registrationDate;


    /**
     * Accessor names keep the leading underscore of their fields, so a property name derived from
     * get_id and set_id stays _id.
     */
    public String get_id() { return _id; }
    public void set_id(String id) { _id = id; }

    public long get_v() { return _v; }
    public void set_v(long v) { _v = v; }

    public long get_tc() { return _tc; }
    public void set_tc(long tc) { _tc = tc; }

    public long get_tu() { return _tu; }
    public void set_tu(long tu) { _tu = tu; }

    public String get_f() { return _f; }
    public void set_f(String f) { _f = f; }

    public String get_orgId() { return _orgId; }
    public void set_orgId(String id) { _orgId = id; }

    public String getFullName() { return fullName; }
    public void setFullName(String full_name) { fullName = full_name; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String first_name) { firstName = first_name; }

    public String getLastName() { return lastName; }
    public void setLastName(String last_name) { lastName = last_name; }

    public String getEmail() { return email; }
    public void setEmail(String em) { email = em; }

    public Boolean getSuppressEmail() { return suppressEmail; }
    public void setSuppressEmail(Boolean s) { suppressEmail = s; }

    public Boolean getAccActive() { return accActive; }
    public void setAccActive(Boolean s) { accActive = s; }

    public Boolean getAccLocked() { return accLocked; }
    public void setAccLocked(Boolean s) { accLocked = s; }

    public Boolean get_counted() { return _counted; }
    public void set_counted(Boolean c) { _counted = c; }

    /**
     * These accessors drop the is prefix, so tools that name properties from accessors see admin,
     * while tools that read fields directly see isAdmin.
     */
    public Boolean getAdmin() { return isAdmin; }
    public void setAdmin(Boolean ia) { isAdmin = ia; }

    public String getPhone() { return phone; }
    public void setPhone(String p) { phone = p; }

    public String getEffOrgId() { return effOrgId; }
    public void setEffOrgId(String e) { effOrgId = e; }

    public String getSelf_url() { return self_url; }
    public void setSelf_url(String s) { self_url = s; }

    public String getOrg_url() { return org_url; }
    public void setOrg_url(String s) { org_url = s; }

    public String getUsers_url() { return users_url; }
    public void setUsers_url(String s) { users_url = s; }

    public String getOrganizations_url() { return organizations_url; }
    public void setOrganizations_url(String s) { organizations_url  = s; }

    public String getSignerEmails_url() { return signerEmails_url; }
    public void setSignerEmails_url(String s) { signerEmails_url = s; }

    public String getClientLog_url() { return clientLog_url ; }
    public void setClientLog_url(String s) { clientLog_url = s; }

    public String getClients_url() { return clients_url; }
    public void setClients_url(String s) { clients_url = s; }

    public String getDocuments_url() { return documents_url; }
    public void setDocuments_url(String s) { documents_url = s; }

    public String getTemplates_url() { return templates_url; }
    public void setTemplates_url(String s) { templates_url = s; }

    public String getDocSearch_url() { return docSearch_url; }
    public void setDocSearch_url(String s) { docSearch_url = s; }

    public String getTemplateSearch_url() { return templateSearch_url; }
    public void setTemplateSearch_url(String s) { templateSearch_url = s; }

    public String getUserSearch_url() { return userSearch_url; }
    public void setUserSearch_url(String s) { userSearch_url = s; }

    public String getOrgSearch_url() { return orgSearch_url; }
    public void setOrgSearch_url(String s) { orgSearch_url = s; }

    public String getClientSearch_url() { return clientSearch_url; }

    public void setClientSearch_url(String s) { clientSearch_url = s; }

    public long getRegistrationDate(){ return registrationDate;}

    public void setRegistrationDate(long registrationDate){this.registrationDate=registrationDate;}


    /**
     * docSigningUser, sysAdminUser and realUser are declared with the other flags above but get
     * their accessors here; like them, each getter may return null.
     */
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
