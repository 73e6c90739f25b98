package com.welrozo.ee.models.ee.register;

/**
 * Holds what a user types to register: full name, email, phone and password, each as a plain
 * string. Nothing here checks format or emptiness, so a null or blank value passes through as it
 * is.
 */
public class UserData {
    private String fullName;
    private String email;
    private String phone;
    private String password;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
