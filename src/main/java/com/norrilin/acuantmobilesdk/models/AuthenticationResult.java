/*
 * Maps the numeric authentication outcome codes 0 to 5 to named constants and their display
 * strings, starting either from a raw int or from a constant.
 */
package com.norrilin.acuantmobilesdk.models;

public enum AuthenticationResult
{
    Unknown(0),
    Passed(1),
    Failed(2),
    Skipped(3),
    Caution(4),
    Attention(5);

    /**
     * Holds the numeric code passed to each constant; getValue returns it.
     */
    private int authenticationResult;

    private AuthenticationResult (int newAuthenticationResult) {
        authenticationResult = newAuthenticationResult;
    }

    /**
     * Static lookup for a raw code. For example, getString(4) returns "Caution", while any code
     * outside 0 to 5, such as 7 or -1, falls through the switch and keeps the "Unknown" default.
     */
    public static String getString (int newAuthenticationResult) {
        String authenticationResult = "Unknown";

        switch (newAuthenticationResult) {
            case 0:
                authenticationResult = "Unknown";
                break;
            case 1:
                authenticationResult = "Passed";
                break;
            case 2:
                authenticationResult = "Failed";
                break;
            case 3:
                authenticationResult = "Skipped";
                break;
            case 4:
                authenticationResult = "Caution";
                break;
            case 5:
                authenticationResult = "Attention";
                break;
        }
        return authenticationResult;
    }

    /**
     * Applies the same mapping as the static overload but to this constant's stored code. Both
     * switches must be edited together when a value is added.
     */
    public String getString () {
        String authenticationResult = "Unknown";

        switch (this.authenticationResult) {
            case 0:
                authenticationResult = "Unknown";
                break;
            case 1:
                authenticationResult = "Passed";
                break;
            case 2:
                authenticationResult = "Failed";
                break;
            case 3:
                authenticationResult = "Skipped";
                break;
            case 4:
                authenticationResult = "Caution";
                break;
            case 5:
                authenticationResult = "Attention";
                break;
        }
        return authenticationResult;
    }

    public int getValue () { return this.authenticationResult; }
}
