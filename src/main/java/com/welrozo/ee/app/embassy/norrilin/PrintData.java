/*
 * Carries no data or behaviour beyond a private tag string.
 */
package com.welrozo.ee.app.embassy.norrilin;

public class PrintData  {

    private final String TAG = "PrintData";

    public PrintData() {
    }
}
