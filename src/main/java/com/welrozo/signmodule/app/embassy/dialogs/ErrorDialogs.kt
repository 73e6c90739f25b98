/*
 * Builds a one-button error dialog for one activity and keeps the last one built in a field, so
 * the next build or dismissDialog can close it first. The dialog it returns is not shown here; the
 * caller shows it, and tapping OK reports to Callbacks.onPositive.
 */
package com.welrozo.signmodule.app.embassy.dialogs

import android.app.Activity
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.welrozo.signmodule.app.R
import com.welrozo.ee.app.embassy.util.StringResource

class ErrorDialogs(var activity: Activity) {
    val TAG = "ErrorDialogs"

    var dialog: MaterialDialog? = null

    fun getErrorDialog(title: String?, msg: String?, callbacks: Callbacks): MaterialDialog {
        // Closes an earlier dialog from this instance if it is still showing, so the new one does
        // not open on top of it.
        dismissDialog()

        dialog = MaterialDialog(activity)
        dialog!!.getActionButton(WhichButton.POSITIVE)
            .updateTextColor(activity.resources.getColor(R.color.embassyBlue))

        dialog!!.title(text = title)
            .message(text = msg)
            .positiveButton(text = StringResource.get(R.string.ok)) {
                callbacks.onPositive(dialog)
                Log.e(TAG, "onPositive called")
            }
        return dialog as MaterialDialog
    }

    fun dismissDialog() {
        if(dialog!=null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }

    interface Callbacks {
        fun onPositive(dialog: MaterialDialog?)
        fun onNegative(dialog: MaterialDialog?)
    }

}
