/*
 * Holds one agent from the form content as four public strings. It is the element type of
 * Content's agent list. The getters and setters read and write those same fields, so both ways see
 * one value, and nothing here checks format or emptiness.
 */
package com.welrozo.ee.models.ee.forminput;

public class Agent {
    public String name;
    public String nationality;
    public String address;
    public String phone;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
