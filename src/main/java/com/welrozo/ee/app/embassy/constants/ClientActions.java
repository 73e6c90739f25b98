/*
 * Holds four string constants naming client actions, so code elsewhere compares against one fixed
 * spelling of each.
 */
package com.welrozo.ee.app.embassy.constants;

public class ClientActions {

    public static final String PREVIEW_POA = "PREVIEWPOA";
    public static final String READY_TO_SIGN_POA = "READYTOSIGNPOA";
    public static final String READY_FOR_ID_DOC = "READYFORIDDOC";
    public static final String MAKE_PAYMENT = "MAKEPAYMENT";
}
