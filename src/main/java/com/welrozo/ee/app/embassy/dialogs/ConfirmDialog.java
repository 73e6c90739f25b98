/*
 * Wraps the Activity given to its constructor, next to a MaterialDialog field and a data string
 * that starts as null.
 */
package com.welrozo.ee.app.embassy.dialogs;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

public class ConfirmDialog {
    Activity activity;
    MaterialDialog dialog;
    private final String TAG = "SmsVerifyDialog";
    String data = null;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }


}
