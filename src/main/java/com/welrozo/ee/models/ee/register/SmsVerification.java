/*
 * Holds a verification flag, false until set, and one VerificationInfo, null until set; the
 * accessors only read and write these two private fields.
 */
package com.welrozo.ee.models.ee.register;

public class SmsVerification {
    private boolean verification;
    private VerificationInfo verification_info;

    public boolean isVerification() {
        return verification;
    }

    public void setVerification(boolean verification) {
        this.verification = verification;
    }

    public VerificationInfo getVerification_info() {
        return verification_info;
    }

    public void setVerification_info(VerificationInfo verification_info) {
        this.verification_info = verification_info;
    }
}
