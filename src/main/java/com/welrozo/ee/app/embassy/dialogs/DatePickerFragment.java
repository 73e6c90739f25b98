/*
 * Shows a date picker dialog that opens on today's date with a lower date bound, and passes the
 * chosen date to a callback. Callers set the context and callback through setData, which returns
 * the fragment for chaining, and may call setMinDate before the framework calls onCreateDialog.
 */
package com.welrozo.ee.app.embassy.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.welrozo.ee.app.R;
import com.welrozo.ee.app.embassy.util.StringResource;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


    DateSetCallback callback;
    Context context;
    /**
     * The value -1 means no minimum was set; any value of zero or more is used as an
     * epoch-millisecond bound.
     */
    long minDate = -1;

    public DatePickerFragment() {
    }

    public DatePickerFragment setData(Context context, DateSetCallback callback) {
        this.context = context;
        this.callback = callback;
        return this;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog e = new DatePickerDialog(getActivity(), this, year, month, day);
        if (getMinDate() > -1) {
            e.getDatePicker().setMinDate(getMinDate());
        } else {
            // With no explicit minimum, the earliest date is the current moment less 2000 ms, so
            // past days are blocked while today can still be picked.
            e.getDatePicker().setMinDate(System.currentTimeMillis() - 2000);
        }
        e.setButton(DialogInterface.BUTTON_POSITIVE, StringResource.get(R.string.ok), e);
        e.setButton(DialogInterface.BUTTON_NEGATIVE, StringResource.get(R.string.cancel), e);
        return e;
    }

    /**
     * The dialog calls this when a date is confirmed. The month is zero-based, as in Calendar, and
     * nothing happens if setData was never called.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (callback != null) {
            callback.OnDateSet(view, year, month, day);

        }
    }


    public interface DateSetCallback {
        void OnDateSet(DatePicker view, int year, int month, int day);

    }

    public long getMinDate() {
        return minDate;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }
}
