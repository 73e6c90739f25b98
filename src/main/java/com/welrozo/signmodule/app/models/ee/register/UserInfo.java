/*
 * Bundles a UserData, an Org, a list of VerificationInfo entries and a preRegistrationCheck flag,
 * all read and written through plain accessors with no checks.
 */
package com.welrozo.signmodule.app.models.ee.register;

import com.welrozo.ee.models.ee.register.Org;
import com.welrozo.ee.models.ee.register.UserData;
import com.welrozo.ee.models.ee.register.VerificationInfo;
import java.util.List;

public class UserInfo {

    private UserData user;
    private Org org;
    /**
     * The list reference is stored and returned as is, so changes made through the getter's result
     * show up in this object. It is null until set.
     */
    private List<VerificationInfo> smsVerficationInfo;
    /**
     * The explicit false matches the primitive default, so a new instance reports no
     * pre-registration check until the setter runs.
     */
    private boolean preRegistrationCheck = false;


    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public Org getOrg() {
        return org;
    }

    public void setOrg(Org org) {
        this.org = org;
    }

    public List<VerificationInfo> getSmsVerficationInfo() {
        return smsVerficationInfo;
    }

    public void setSmsVerficationInfo(List<VerificationInfo> smsVerficationInfo) {
        this.smsVerficationInfo = smsVerficationInfo;
    }

    public boolean isPreRegistrationCheck() {
        return preRegistrationCheck;
    }

    public void setPreRegistrationCheck(boolean preRegistrationCheck) {
        this.preRegistrationCheck = preRegistrationCheck;
    }
}
