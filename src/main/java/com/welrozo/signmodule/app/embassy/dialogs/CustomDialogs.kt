/*
 * Builds two kinds of MaterialDialog over one activity and tracks the latest one in the dialog
 * field: a two-button title-and-message dialog, and a single-OK dialog with an optional title.
 * Each builder first dismisses the tracked dialog if it is showing and then replaces it, returning
 * the new instance for the caller to show. Button clicks forward the tracked dialog to the
 * Callback and log the event at error level.
 */
package com.welrozo.signmodule.app.embassy.dialogs

import android.app.Activity
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.welrozo.signmodule.app.R
import com.welrozo.ee.app.embassy.util.StringResource

class CustomDialogs(var activity: Activity) {
    internal val TAG = "SmsVerifyDialog"
    var dialog: MaterialDialog? = null


    fun getDialog(title: String?, msg: String?,
                  positiveText: String?, negativeText: String?, callbacks: Callback): MaterialDialog {

        // Ensures an earlier dialog from either builder is closed before the field points at a new
        // one.
        dismissDialog()

        dialog = MaterialDialog(activity).apply {
            getActionButton(WhichButton.POSITIVE).updateTextColor(activity.resources.getColor(R.color.embassyBlue))
            getActionButton(WhichButton.NEGATIVE).updateTextColor(activity.resources.getColor(R.color.themeTextGray))
            title(text = title)
                    .message(text = msg)
                    .positiveButton(text = positiveText) {
                        // At click time the field holds this dialog unless another builder call
                        // has since replaced it.
                        callbacks.onPositive(dialog)
                        Log.e(TAG, "onPositive called")
                    }.negativeButton(text = negativeText) {
                        callbacks.onNegative(dialog)
                        Log.e(TAG, "onNegative called")
                    }
        }
        return dialog!!
    }

    fun getPowerDialog(title: String?, msg: String?, callback: Callback): MaterialDialog {

        dismissDialog()

        dialog = MaterialDialog(activity).apply {
            getActionButton(WhichButton.POSITIVE).updateTextColor(activity.resources.getColor(R.color.embassyBlue))
            message(text = msg)
                    .positiveButton(text = StringResource.get(R.string.ok)) {
                        callback.onPositive(dialog)
                        Log.e(TAG, "onPositive called")
                    }
            // The title is set only when non-null, so a null title leaves the dialog with no
            // title.
            title?.let { title(text = it) }
        }
        return dialog!!
    }

    fun dismissDialog() {
        // Does nothing when no dialog has been built yet or it is already hidden.
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }


    interface Callback {

        fun onPositive(dialog: MaterialDialog?)
        fun onNegative(dialog: MaterialDialog?)
    }
}
