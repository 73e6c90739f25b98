/*
 * Builds a text-input dialog and a date-picker fragment for one activity, keeping one reference to
 * each. Before a new one is built, any previous one that is still showing or visible is dismissed.
 * OK and Cancel clicks on the input dialog pass that dialog to InputDialogCallbacks. The date
 * picker is a DatePickerFragment given this activity as its context, the caller's callback and a
 * minimum date in milliseconds.
 */
package com.welrozo.signmodule.app.embassy.dialogs

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.welrozo.signmodule.app.R
import com.welrozo.ee.app.embassy.util.StringResource
import java.util.Calendar

class EffectiveDateDialog(var activity: Activity) {
    private val TAG = "EffectiveDateDialog"
    var materialDialog: MaterialDialog? = null
    var datePicker: DatePickerFragment? = null
    var mindate: Calendar? = null

    fun getInputDialog(title: String?, prefill: String?, callbacks: InputDialogCallbacks): MaterialDialog {
        // Both button labels are looked up through StringResource rather than passed in.
        val positiveText = StringResource.get(R.string.ok)
        val negative = StringResource.get(R.string.cancel)

        dismissDialog()

        materialDialog = MaterialDialog(activity)
                .title(text = title)
                .positiveButton(text = positiveText) {
                    // it is the dialog whose button was clicked, passed straight to the caller.
                    callbacks.onPositive(it)
                }.negativeButton(text = negative) {
                    callbacks.onNegative(it)
                }
                .input(hint = "", prefill = prefill, callback = { dialog, input ->
                })
        return materialDialog!!
    }

    fun dismissDialog() {
        if (materialDialog != null) {
            if (materialDialog!!.isShowing) {
                materialDialog!!.dismiss()
            }
        }
    }

    fun getDatePicker(calback: DatePickerFragment.DateSetCallback?, minDateMillieSeconds: Long): DatePickerFragment? {
        // Dismisses the previous picker first so the reference never loses track of a picker still
        // on screen.
        dismissDatePicker()
        datePicker = DatePickerFragment().setData(activity, calback)
        // A negative value keeps the fragment's default, so -1 means a minimum of two seconds
        // before the moment the dialog is created.
        datePicker?.minDate = minDateMillieSeconds
        return datePicker
    }

    fun dismissDatePicker() {
        if (datePicker != null) {
            // isVisible is false for a fragment that was never added or is hidden, so only a
            // picker on screen is dismissed.
            if (datePicker!!.isVisible) {
                datePicker!!.dismiss()
            }
        }
    }


    interface InputDialogCallbacks {

        fun onPositive(dialog: MaterialDialog)
        fun onNegative(dialog: MaterialDialog)
    }
}
