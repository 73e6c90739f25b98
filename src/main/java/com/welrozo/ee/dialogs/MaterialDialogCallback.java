/*
 * Receives positive and negative button presses, each with the dialog and a string.
 */
package com.welrozo.ee.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

//
// Handle the button call back
//
public interface MaterialDialogCallback {
    void onPositiveCallback(MaterialDialog dialog, String newServerUrl);
    void onNegativeCallback(MaterialDialog dialog, String newServerUrl);
}
