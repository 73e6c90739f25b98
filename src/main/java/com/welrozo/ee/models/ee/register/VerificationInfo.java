package com.welrozo.ee.models.ee.register;

/**
 * The SMS verification request as the server answers it; otp is filled in by the user and posted
 * back.
 */
public class VerificationInfo {
    private String id;
    private String phone;
    private String otp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
