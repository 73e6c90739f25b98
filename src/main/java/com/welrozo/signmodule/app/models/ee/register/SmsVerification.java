/*
 * Carries a boolean verification flag, false until set, and one VerificationInfo that may be null.
 * The two are set separately, and nothing keeps them consistent with each other.
 */
package com.welrozo.signmodule.app.models.ee.register;

import com.welrozo.ee.models.ee.register.VerificationInfo;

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
