/*
 * Wraps an Activity for a login dialog; the static newInstance factory just calls the constructor
 * with the same activity.
 */
package com.welrozo.ee.app.embassy.dialogs;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

public class LoginDialog {

    Activity activity;
    MaterialDialog dialog;


    public static LoginDialog newInstance(Activity activity) {

        return new LoginDialog(activity);
    }

    public LoginDialog(Activity activity) {
        this.activity = activity;
    }

    public void getDialog() {
    }
}
