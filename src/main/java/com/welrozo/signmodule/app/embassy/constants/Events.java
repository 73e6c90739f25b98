/*
 * String codes for events; WISI and OCD are the initials of their constant names.
 */
package com.welrozo.signmodule.app.embassy.constants;

public class Events {
    public static final String WHEN_I_SIGN_IT="WISI";
    public static final String ON_A_CERTAIN_DATE = "OCD";
    public static final String CIUIRI = "CIUIRI";
}
