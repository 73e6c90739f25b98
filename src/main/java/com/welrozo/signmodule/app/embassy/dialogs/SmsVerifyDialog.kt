/*
 * Builds a non-cancelable dialog that asks for a numeric verification code. It forwards the button
 * presses and the typed input to a VerifyDialogCallbacks. Each call replaces the previous dialog
 * and dismisses it first if it is showing.
 */
package com.welrozo.signmodule.app.embassy.dialogs

import android.app.Activity
import android.text.InputType
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.welrozo.signmodule.app.R
import com.welrozo.ee.app.embassy.util.StringResource

class SmsVerifyDialog (var activity: Activity) {
    private val VERIFY_LAYOUT = 1
    val TAG = "SmsVerifyDialog"

    var dialog: MaterialDialog? = null
    var callbacks:VerifyDialogCallbacks? = null

    /**
     * Only input
     */
    fun getVerifyDialog(title: String?, msg: String?, callbacks: VerifyDialogCallbacks) : MaterialDialog {
        // The old dialog is dismissed before the reference is overwritten, so it cannot be left
        // orphaned on screen.
        this.dismissDialog()
        // The click lambdas read the dialog field when they run, so they pass the dialog built
        // here. With allowEmpty set to false, the input keeps the positive button disabled until a
        // digit is typed.
        dialog = MaterialDialog(activity)
                .title(text = title)
                .message(text = msg)
                .positiveButton(text = StringResource.get(R.string.verify), click = {
                    callbacks.onPositive(dialog)
                    Log.e(TAG, "onPositive called")
                })
                .negativeButton(text = StringResource.get(R.string.cancel), click = {
                    callbacks.onNegative(dialog)
                    Log.e(TAG, "onNegative called")
                })
                .input(hint = StringResource.get(R.string.verify_code), inputType = InputType.TYPE_CLASS_NUMBER, allowEmpty = false, callback = {dialog, input ->
                    callbacks.onInput(dialog, input)
                })
                .cancelOnTouchOutside(false)
                .cancelable(false)
        // The field was just assigned, so the assertion holds. The caller still has to show the
        // dialog.
        return dialog!!
    }

    /**
     * Safe to call before any dialog exists or after the dialog has already closed.
     */
    fun dismissDialog() {
        if (dialog!=null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    interface VerifyDialogCallbacks {
        fun onPositive(dialog: MaterialDialog?)
        fun onNegative(dialog: MaterialDialog?)
        fun onInput(dialog: MaterialDialog, input:CharSequence)
    }



}
