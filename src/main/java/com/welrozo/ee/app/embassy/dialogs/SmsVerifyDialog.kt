/*
 * Builds a non-cancelable MaterialDialog that asks for a numeric verification code and hands
 * button presses and the entered text to a VerifyDialogCallbacks implementation. getVerifyDialog
 * first dismisses any dialog stored earlier, then stores the new one and returns it unshown. The
 * caller must show it. dismissDialog only closes a showing dialog and keeps the reference.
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

class SmsVerifyDialog(var activity: Activity) {
    private val TAG = "SmsVerifyDialog"
    var dialog: MaterialDialog? = null
    private val VERIFY_LAYOUT = 1
    var callbacks: VerifyDialogCallbacks? = null
    fun getVerifyDialog(title: String?, msg: String?, callbacks: VerifyDialogCallbacks): MaterialDialog {
        dismissDialog()
        val dialog = MaterialDialog(activity)
        // Both button colors are set on the bare dialog before the builder calls; the title,
        // message, input and buttons are chained afterwards on the same instance.
        dialog.getActionButton(WhichButton.POSITIVE).updateTextColor(
            ContextCompat.getColor(
                dialog.context,
                R.color.embassyBlue
            )
        )
        dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(
            ContextCompat.getColor(
                dialog.context,
                R.color.themeTextGray
            )
        )
        // The input lambda gets the dialog from the library. The button lambdas pass the stored
        // field instead, read when the button is clicked.
        this.dialog = dialog.title(null, title)
                .message(null, msg, null)
                .input(hint = activity.getString(R.string.verify_code), inputType = InputType.TYPE_CLASS_NUMBER) { inputDialog, input ->
                    callbacks.onInput(inputDialog, input.toString())
                }
                .cancelable(false)
                .positiveButton(R.string.verify) { callbacks.onPositive(this.dialog) }
                .negativeButton(R.string.cancel) { callbacks.onNegative(this.dialog) }
        return this.dialog!!
    }

    fun dismissDialog() {
        if (dialog != null) {
            if (dialog!!.isShowing)
                dialog!!.dismiss()
        }
    }


    interface VerifyDialogCallbacks {
        fun onPositive(dialog: MaterialDialog?)
        fun onNegative(dialog: MaterialDialog?)
        fun onInput(dialog: MaterialDialog?, input: CharSequence?)
    }
}
