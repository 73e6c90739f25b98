package com.welrozo.ee.models.ee.register;

/**
 * The organisation a new account is registered under; every user gets one of their own.
 */
public class Org {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Names the org after its user: "Ann Lee" and "ann@x.org" give "Ann Lee (ann@x.org)".
     */
    public void generateName(String fullName, String email) {
        this.name = fullName + " (" + email + ")";
    }
}
