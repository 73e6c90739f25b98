/*
 * String keys for form prompts: front and back images of several documents, a choice between two
 * documents, nationality and an electronic signature. Each value spells exactly its constant's
 * name.
 */
package com.welrozo.ee.app.embassy.constants;

public class FieldPrompts {

    public static final String PASSPORT_FRONT = "PASSPORT_FRONT";
    public static final String GREENCARD_FRONT = "GREENCARD_FRONT";
    public static final String ORIGIN_ID_FRONT = "ORIGIN_ID_FRONT";
    public static final String GREENCARD_BACK = "GREENCARD_BACK";
    public static final String ORIGIN_ID_BACK = "ORIGIN_ID_BACK";
    public static final String ORIGIN_OR_PASSPORT = "ORIGIN_OR_PASSPORT";
    public static final String NATIONALITY = "NATIONALITY";
    public static final String E_SIGN = "E_SIGN";


}
