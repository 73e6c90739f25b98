/*
 * Builds MaterialDialog instances for an Activity and keeps the latest one in the dialog field.
 * Each builder first dismisses whatever that field still shows, then replaces it. Builders
 * configure the dialog but do not show it, so the caller must call show() on the returned value.
 * Button clicks are passed on to the supplied Callback.
 */
package com.welrozo.ee.app.embassy.dialogs

import android.app.Activity
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.welrozo.ee.app.R

class CustomDialogs(activity: Activity) {


    /**
     * Receives button clicks; getPowerDialog only ever invokes onPositive.
     */
    interface Callback {
        fun onPositive(dialog: MaterialDialog?)
        fun onNegative(dialog: MaterialDialog?)
    }

    var dialog: MaterialDialog? = null
    private val TAG = "SmsVerifyDialog"
    var activity: Activity = activity

    /**
     * Two-button dialog with caller-supplied labels; cancelable(false) stops back presses and
     * outside touches from closing it.
     */
    fun getDialog(title: String?,msg: String?, positiveText:String?,negativeText:String?, callbacks: Callback): MaterialDialog {
        dismissDialog()

        dialog = MaterialDialog(activity).apply {

            getActionButton(WhichButton.POSITIVE).updateTextColor(ContextCompat.getColor(context,R.color.embassyBlue))
            getActionButton(WhichButton.NEGATIVE).updateTextColor(ContextCompat.getColor(context,R.color.themeTextGray))
            title(text = title)
            message(text = msg)
            cancelable(false)
            positiveButton(text = positiveText) {callbacks.onPositive(dialog)}
            negativeButton(text = negativeText){callbacks.onNegative(dialog)}
        }
        return dialog!!
    }

    /**
     * Single OK button labelled from R.string.ok; the title is applied only when non-null, and
     * unlike getDialog cancelable is left unset.
     */
    fun getPowerDialog(title: String?, msg: String?, callback: Callback):MaterialDialog? {
        dismissDialog()

        dialog = MaterialDialog(activity).apply {
            getActionButton(WhichButton.POSITIVE).updateTextColor(ContextCompat.getColor(context,R.color.embassyBlue))
            message(text = msg)
            positiveButton(text = activity.getString(R.string.ok)){callback.onPositive(dialog)}}
        if (title != null) {
            dialog?.title(text = title)
        }
        return  dialog
    }

    fun dismissDialog() {
        if (dialog?.isShowing == true) dialog?.dismiss()
    }
}
