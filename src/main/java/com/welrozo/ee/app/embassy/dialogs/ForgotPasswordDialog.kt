/*
 * Builds a password-reset dialog that cannot be cancelled, with an email input and reset and
 * cancel buttons, and passes the typed text and the button presses to a caller-supplied Callback.
 * getDialog first dismisses any dialog this object is still showing, then builds a new one and
 * keeps it in the dialog field, so one instance manages at most one visible dialog at a time. The
 * caller shows the returned dialog, and dismissDialog closes it while keeping the reference.
 */
package com.welrozo.ee.app.embassy.dialogs

import android.app.Activity
import android.text.InputType
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.input
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.util.StringResource

class ForgotPasswordDialog(var activity: Activity) {
    var dialog: MaterialDialog? = null
    private val TAG = "ForgotPasswordDialog"

    fun getDialog(callback: Callback): MaterialDialog {
        dismissDialog()

        val message = StringResource.get(R.string.enter_your_email_address)
        val title = activity.getString(R.string.password_reset)

        // The button handlers read the dialog field when clicked, not the dialog built here, so
        // after a later getDialog call they pass the newer dialog to the callback.
        dialog = MaterialDialog(activity).apply {
            // set positive button text color
            getActionButton(WhichButton.POSITIVE)
                .updateTextColor(ContextCompat.getColor(context, R.color.embassyBlue))
            // set negative button text color
            getActionButton(WhichButton.NEGATIVE)
                .updateTextColor(ContextCompat.getColor(context, R.color.themeTextGray))
            title(text = title)
            message(text = message)
            input(
                hint = activity.getString(R.string.email),
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            ) { dialog, text ->
                callback.onInput(dialog, text.toString())
            }
            // Back presses and outside touches do not close it, so only the buttons do.
            cancelable(false)
            positiveButton(R.string.reset_password) {
                callback.onPositive(this@ForgotPasswordDialog.dialog)
            }
            negativeButton(R.string.cancel) {
                callback.onNegative(this@ForgotPasswordDialog.dialog)
            }
        }

        return dialog!!
    }

    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    interface Callback {
        fun onInput(dialog: MaterialDialog?, input: CharSequence?)
        fun onPositive(dialog: MaterialDialog?)
        fun onNegative(dialog: MaterialDialog?)
    }
}
