/*
 * Short string codes for events, kept as constants for shared comparison.
 */
package com.welrozo.ee.app.embassy.constants;

public class Events {
    public static final String ON_A_CERTAIN_DATE = "OCD";
    public static final String WHEN_I_SIGN_IT = "WISI";
    public static final String CIUIRI = "CIUIRI";
}
