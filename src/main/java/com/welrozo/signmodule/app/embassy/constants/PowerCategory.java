/*
 * Lower-case keys that separate POA powers from revocation powers.
 */
package com.welrozo.signmodule.app.embassy.constants;

public class PowerCategory {

    public static final String POA_POWERS="poa";
    public static final String REVOCATION_POWERS="revocation";
}
