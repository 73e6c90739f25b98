/*
 * Creates a text-input dialog and a date picker for one Activity. Each is held in a field, so a
 * later request first dismisses the previous one if it is still on screen. The dialog reports its
 * typed value through InputDialogCallbacks, and the picker is a DatePickerFragment given a minimum
 * date in milliseconds.
 */
package com.welrozo.ee.app.embassy.dialogs

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.util.StringResource
import java.util.Calendar

class EffectiveDateDialog(activity: Activity) {
    interface InputDialogCallbacks {
        fun  onPositive(dialog: MaterialDialog, input: String)
        fun  onNegative(dialog: MaterialDialog)
    }

    var dialog: MaterialDialog? = null
    private val TAG = "EffectiveDateDialog"
    var activity: Activity = activity
    var mindate: Calendar? = null
    var datePicker: DatePickerFragment? = null

    fun getInputDialog(title: String?, prefill: String?, callbacks : InputDialogCallbacks):MaterialDialog? {
        val ok = StringResource.get(R.string.ok)
        val cancel = StringResource.get(R.string.cancel)
        dismissDialog()
        // allowEmpty = false keeps the positive button disabled while the field is empty; the
        // input callback delivers the text on positive click, which is why the positiveButton
        // click lambda is empty.
        dialog = MaterialDialog(activity)
            .title(text = title)
            ?.input(hint = "", prefill = prefill, allowEmpty = false, callback = {dialog, value -> callbacks.onPositive(dialog, input = value.toString())})
            ?.positiveButton(R.string.ok, click = {})
            ?.negativeButton(R.string.cancel, click = {callbacks.onNegative(it)})
        return dialog
    }
    fun dismissDialog() {
        if (dialog?.isShowing == true) dialog?.dismiss()
    }

    fun getDatePicker(callback: DatePickerFragment.DateSetCallback?, minDateMillieSeconds : Long): DatePickerFragment? {
        dismissDatePicker()
        datePicker = DatePickerFragment().setData(activity, callback)
        datePicker?.setMinDate(minDateMillieSeconds)
        return datePicker
    }
    fun dismissDatePicker() {
        // isVisible is the Fragment's on-screen state, so a picker that was created but never
        // shown is left alone.
        if (datePicker?.isVisible == true) datePicker?.dismiss()
    }
}
