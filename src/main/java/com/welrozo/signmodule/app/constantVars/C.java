/*
 * Holds one mutable, process-wide language code, starting as "en".
 */
package com.welrozo.signmodule.app.constantVars;

public class C {

    public static String CurrentLanguage = "en";

}
