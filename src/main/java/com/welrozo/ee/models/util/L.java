/*
 * Static shortcuts that hand a tag and message straight to android.util.Log at debug, info or
 * error level.
 */
package com.welrozo.ee.models.util;

import android.util.Log;

public class L {

    public static void d(String tag, String value) {
        Log.d(tag, value);
    }

    public static void i(String tag, String value) {
        Log.i(tag, value);
    }

    public static void e(String tag, String value) {
        Log.e(tag, value);
    }

}
