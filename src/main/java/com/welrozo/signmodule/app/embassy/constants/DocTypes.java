/*
 * String constants for document types and holder categories; the value of CUSTOM_SELECTION is
 * "ID_DOC_", which ends in an underscore.
 */
package com.welrozo.signmodule.app.embassy.constants;

public class DocTypes {
    public static final String APPLICATION ="Application";
    public static final String POA ="POA";
    public static final String CUSTOM_SELECTION ="ID_DOC_";
    public static final String ETHIOPIAN_CITIZEN ="ETHIOPIAN_CITIZEN";
    public static final String YELLOWCARD_HOLDER ="YELLOWCARD_HOLDER";
}
