/*
 * Filled and unfilled state strings, held as reassignable non-final statics.
 */
package com.welrozo.ee.constantVars;

public class FieldStates {

    public static String FILLED = "FILLED"   ,    NOT_FILLED = "NOTFILLED";

}
