package com.welrozo.ee.constantVars;

/**
 * Use it for the static Constant variables
 */
public class C {

    /**
     * Not final, so any code may change the current language at runtime.
     */
    public static String CurrentLanguage="en";
}
