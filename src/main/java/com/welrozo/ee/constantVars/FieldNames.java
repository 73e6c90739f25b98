package com.welrozo.ee.constantVars;

/**
 * Lowercase field-name keys. "welrozo", "checkbox" and "addaline" also appear in
 * ConstantVariables, so mirror any change there.
 */
public class FieldNames {

    public static final String SIGNATURE = "signature";

    public static final String WELROZO = "welrozo";
    public static final String FULL_NAME = "fullname";
    public static final String INITIALS = "initials";
    public static final String CHECKBOX = "checkbox";
    public static final String IMAGE = "image";
    public static final String HAND_SIGNATURE = "handsignature";
    public static final String DATE = "date";
    public static final String ADD_A_LINE = "addaline";

}
