/*
 * Thin static wrappers that pass a tag and message unchanged to android.util.Log at debug, info
 * and error level.
 */
package com.welrozo.signmodule.app.models.util;

import android.util.Log;

public class L {

    public static void d(String tag, String msg){
        Log.d(tag,  msg);
    }

    public static void i(String tag, String msg){
        Log.i(tag,  msg);
    }

    public static void e(String tag, String msg){
        Log.e(tag,  msg);
    }

}
