/*
 * Shows the platform date picker opened at today's date with a lower bound on selectable dates,
 * and forwards the chosen date to a DateSetCallback. setData supplies the context and callback
 * before showing. The caller may set minDate, and otherwise the minimum is just before the current
 * time.
 */
package com.welrozo.signmodule.app.embassy.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.DatePicker
import com.welrozo.signmodule.app.R
import com.welrozo.ee.app.embassy.util.StringResource
import java.util.Calendar

class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    /**
     * -1 means no bound was given; any value of zero or more is used as the minimum in epoch
     * milliseconds.
     */
    var minDate: Long = -1
    var viewContext: Context? = null
    var callback: DateSetCallback? = null

    fun setData(context: Context?, calback: DateSetCallback?): DatePickerFragment {
        viewContext = context
        callback = calback
        return this
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = Calendar.getInstance()

        val year = c.get(Calendar.YEAR)
        // Calendar months are zero-based, so January is 0.
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val dialog = DatePickerDialog(activity, this, year, month, day)

        if (minDate > -1) {
            dialog.datePicker.setMinDate(minDate)
        } else {
            // With no bound, the minimum is two seconds before now, which blocks past days while
            // keeping today selectable.
            dialog.datePicker.setMinDate(System.currentTimeMillis() - 2000)
        }
        // Relabels both buttons with localized strings and keeps the dialog as their listener, so
        // the positive button still delivers onDateSet.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, StringResource.get(R.string.ok), dialog)
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringResource.get(R.string.cancel), dialog)


        return dialog
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // The month stays zero-based as the picker reports it, for example 0 for January.
        callback?.OnDateSet(view,year,month,dayOfMonth)
    }


    interface DateSetCallback {

        fun OnDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int)

    }
}
