/*
 * Looks up a string resource by id, through the app-wide context held in EpoaApp or through a
 * given context.
 */
package com.welrozo.ee.app.embassy.util;

import android.content.Context;

import com.welrozo.ee.EpoaApp;

public class StringResource {

    public static String get(int id) {
        return EpoaApp.appContext.getResources().getString(id);
    }

    public static String get (int id, Context context) {
        return context.getResources().getString(id);
    }

}
