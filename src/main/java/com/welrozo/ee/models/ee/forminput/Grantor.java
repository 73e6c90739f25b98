/*
 * Stores one principal's identity and contact details as seven public strings. The same type
 * serves as Content's single grantor and as each entry of its grantors list. The getters and
 * setters only read and write these fields and add no checks.
 */
package com.welrozo.ee.models.ee.forminput;

/**
 * The principal as sent in the form content.
 */
public class Grantor {
    public String name;
    public String nationality;
    /**
     * Kept apart from Content's passport and idDocType; nothing copies values between them.
     */
    public String passportNo;
    public String phone;
    public String email;
    /**
     * A free string; no set of allowed values is enforced here.
     */
    public String relationship;
    public String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getPassportNo() {
        return passportNo;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
