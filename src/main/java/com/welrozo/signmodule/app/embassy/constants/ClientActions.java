/*
 * String codes for client actions: making payment, ready to sign the POA, ready for the ID
 * document, and POA preview.
 */
package com.welrozo.signmodule.app.embassy.constants;

public class ClientActions {
    public static final String MAKE_PAYMENT ="MAKEPAYMENT";
    public static final String READY_TO_SIGN_POA ="READYTOSIGNPOA";
    public static final String READY_FOR_ID_DOC ="READYFORIDDOC";
    public static final String PREVIEW_POA ="PREVIEWPOA";



}
