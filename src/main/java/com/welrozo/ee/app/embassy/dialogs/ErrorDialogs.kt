/*
 * Builds non-cancelable, single-button MaterialDialogs for errors and alerts on one Activity and
 * stores the newest in the dialog field. Each builder dismisses the previously stored dialog if it
 * is showing, then returns the new one unshown, so the caller must call show(). Only
 * Callbacks.onPositive is ever invoked here, because no builder adds a negative button.
 */
package com.welrozo.ee.app.embassy.dialogs

import android.app.Activity
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.welrozo.ee.app.R

class ErrorDialogs(activity: Activity) {


    interface Callbacks {
        fun onPositive(dialog: MaterialDialog?)
        fun onNegative(dialog: MaterialDialog?)
    }

    var dialog: MaterialDialog? = null
    private val TAG = "ErrorDialogs"
    var activity: Activity = activity

    /**
     * Uses the localized R.string.ok label; the next overload takes the label from the caller
     * instead.
     */
    fun getErrorDialog(title: String?, msg: String?, callbacks: Callbacks): MaterialDialog {
        dismissDialog()

        dialog = MaterialDialog(activity).apply {
            getActionButton(WhichButton.POSITIVE).updateTextColor(ContextCompat.getColor(context,R.color.embassyBlue))
            title(text = title)
            message(text = msg)
            cancelable(false)
            positiveButton(text =  activity.getString(R.string.ok)) {callbacks.onPositive(dialog)}
        }
        return dialog!!
    }
    fun getErrorDialog(title: String?,msg: String?, positiveText:String?, callbacks: Callbacks): MaterialDialog {
        dismissDialog()

        dialog = MaterialDialog(activity).apply {

            getActionButton(WhichButton.POSITIVE).updateTextColor(ContextCompat.getColor(context,R.color.embassyBlue))
            title(text = title)
            message(text = msg)
            cancelable(false)
            positiveButton(text = positiveText) {callbacks.onPositive(dialog)}

        }
        return dialog!!
    }

    /**
     * The title and positive button are added only when their arguments are non-null, so with
     * positiveText null the dialog has no action button at all.
     */
    fun getDialogForAlerts(title: String?,msg: String?, positiveText:String?, callbacks: Callbacks):MaterialDialog? {
        dismissDialog()

        dialog = MaterialDialog(activity).apply {
            getActionButton(WhichButton.POSITIVE).updateTextColor(ContextCompat.getColor(context,R.color.embassyBlue))

            message(text = msg)
            cancelable(false)
        }
        if (positiveText != null) {
            dialog?.positiveButton(text = positiveText) {
                callbacks.onPositive(dialog)
            }
        }
        if (title != null) {
            dialog?.title(text = title)
        }
        return  dialog
    }

    fun dismissDialog() {
        if (dialog?.isShowing == true) dialog?.dismiss()
    }
}
