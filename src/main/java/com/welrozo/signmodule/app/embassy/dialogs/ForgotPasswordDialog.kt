/*
 * Builds a password-reset dialog with an email input and Reset and Cancel buttons, keeping one
 * field so each new build and dismissDialog close the previous dialog first. Typed text reaches
 * Callback.onInput through the input callback, and the two buttons report to onPositive and
 * onNegative. The caller shows the returned dialog.
 */
package com.welrozo.signmodule.app.embassy.dialogs

import android.app.Activity
import android.text.InputType
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.input
import com.welrozo.signmodule.app.R
import com.welrozo.ee.app.embassy.util.StringResource

class ForgotPasswordDialog(var activity: Activity) {
    val TAG = "ForgotPasswordDialog"

    var dialog: MaterialDialog? = null

    fun getDialog(callback: Callback): MaterialDialog {
        // Closes any earlier reset prompt from this instance that is still showing, so two do not
        // stack.
        dismissDialog()

        val message = StringResource.get(R.string.enter_your_email_address)
        val title = activity.getString(R.string.password_reset)


        dialog = MaterialDialog(activity)
        dialog!!.getActionButton(WhichButton.POSITIVE)
            .updateTextColor(activity.resources.getColor(R.color.embassyBlue))
        dialog!!.getActionButton(WhichButton.NEGATIVE)
            .updateTextColor(activity.resources.getColor(R.color.themeTextGray))

        // The input type joins the text class with the email-address variation, which asks the
        // keyboard for an email layout.
        dialog!!.title(text = title)
            .message(text = message)
            .input(hint = StringResource.get(R.string.email), inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, callback = { dialog, text ->
                callback.onInput(dialog, text)
            })
            .positiveButton(text = StringResource.get(R.string.reset_password)) {
                // onPositive gets the dialog field rather than the email; the text comes
                // separately through onInput.
                callback.onPositive(dialog)
                Log.e(TAG, "onPositive called")
            }
            .negativeButton(text = StringResource.get(R.string.cancel)) {
                callback.onNegative(dialog)
                Log.e(TAG, "onNegative called")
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

    interface Callback {
        fun onInput(dialog: MaterialDialog, text: CharSequence)
        fun onPositive(dialog: MaterialDialog?)
        fun onNegative(dialog: MaterialDialog?)
    }

}
