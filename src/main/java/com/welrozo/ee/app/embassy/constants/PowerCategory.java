/*
 * Power category keys; the first two values are lowercase words, the last two uppercase
 * constant-style names.
 */
package com.welrozo.ee.app.embassy.constants;

public class PowerCategory {

    public static final String REVOCATION_POWERS = "revocation";
    public static final String POA_POWERS = "poa";
    public static final String RE_ISSUE_PASSPORT = "RE_ISSUE_PASSPORT";
    public static final String ORIGIN_ID_SERVICE = "ORIGIN_ID_SERVICE";


}
