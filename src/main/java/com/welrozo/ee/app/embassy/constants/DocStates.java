/*
 * Four string constants for the start and finish states of signing a POA and an ID document; their
 * values share no one naming pattern.
 */
package com.welrozo.ee.app.embassy.constants;

public class DocStates {

    public static final String START_SIGN_POA = "start_sign_poa";
    public static final String FINISH_SIGN_POA = "finish_poa";
    public static final String START_SIGN_ID = "start_sign_id";
    public static final String FINISH_SIGN_ID = "finish_sign_id";
}
