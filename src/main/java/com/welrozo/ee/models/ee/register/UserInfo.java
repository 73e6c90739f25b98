/*
 * Bundles a UserData, an Org, a list of VerificationInfo and a preRegistrationCheck flag; setters
 * keep the given references, so a list passed in stays shared with the caller.
 */
package com.welrozo.ee.models.ee.register;

import java.util.List;

public class UserInfo {
    private UserData user;
    private Org org;
    private List<VerificationInfo> smsVerficationInfo;
    /**
     * Starts false, so an instance reports a pre-registration check only after
     * setPreRegistrationCheck(true) or deserialization sets it.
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
