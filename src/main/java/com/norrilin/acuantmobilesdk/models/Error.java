/*
 * Pairs an integer error code with an optional description; the one-argument constructor leaves
 * the description null.
 */
package com.norrilin.acuantmobilesdk.models;

public class Error {
    public int errorCode;
    public String errorDescription;

    public Error(int errorCode) {
        this.errorCode = errorCode;
    }

    public Error(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }
}
