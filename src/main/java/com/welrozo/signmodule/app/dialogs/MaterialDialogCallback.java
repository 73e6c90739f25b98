/*
 * Callback for MaterialDialog button presses, each receiving the dialog and a string payload.
 */
package com.welrozo.signmodule.app.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

public interface MaterialDialogCallback {
    void onPositiveCallback(MaterialDialog dialog,String dataObj);
    void onNegativeCallback(MaterialDialog dialog,String dataObj);
}
