/*
 * Holds an activity plus nullable string and dialog fields, and defines no methods.
 */
package com.welrozo.signmodule.app.embassy.dialogs

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog

class ConfirmDialog(var activity: Activity) {

    private val TAG = "SmsVerifyDialog"
    var data : String? = null
    var dialog: MaterialDialog? = null
}
