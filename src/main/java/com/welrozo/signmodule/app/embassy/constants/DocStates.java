/*
 * State strings marking the start and finish of ID and POA signing; the POA finish value is
 * "finish_poa", not "finish_sign_poa".
 */
package com.welrozo.signmodule.app.embassy.constants;

public class DocStates {

    public static final String START_SIGN_ID = "start_sign_id";
    public static final String FINISH_SIGN_ID = "finish_sign_id";
    public static final String START_SIGN_POA = "start_sign_poa";
    public static final String FINISH_SIGN_POA = "finish_poa";
}
