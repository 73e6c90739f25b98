/*
 * Groups the login username, password and subscription with the Endpoints to use; all four stay
 * null until set.
 */
package com.norrilin.acuantmobilesdk.models;

public class Credential {
    public String username = null;
    public String password = null;
    public String subscription = null;
    public Endpoints endpoints = null;
}
