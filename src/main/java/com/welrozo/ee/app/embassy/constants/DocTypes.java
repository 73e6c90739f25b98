/*
 * Document type keys as string constants; CUSTOM_SELECTION's value ends in an underscore, unlike
 * the other three.
 */
package com.welrozo.ee.app.embassy.constants;

public class DocTypes {

    public static final String ETHIOPIAN_CITIZEN = "ETHIOPIAN_CITIZEN";
    public static final String YELLOWCARD_HOLDER = "YELLOWCARD_HOLDER";
    public static final String POA = "POA";
    public static final String CUSTOM_SELECTION = "ID_DOC_";
}
