/*
 * Holds the same two state strings as ConstantVariables, but they are non-final, so any code can
 * reassign them.
 */
package com.welrozo.signmodule.app.constantVars;

public class FieldStates {

    public static String  FILLED = "FILLED";

    public static String  NOT_FILLED = "NOTFILLED";
}
