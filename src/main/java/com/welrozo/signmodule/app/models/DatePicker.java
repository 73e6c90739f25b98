/*
 * A dialog fragment that lets the user pick a date for one document field and writes it back as
 * text. The overload of setVariables that takes a field must be called before the dialog is shown,
 * because onCreateDialog reads the field's stored value to choose the starting date and onDateSet
 * writes into it. The stored text has the form MM-dd-yyyy, which onCreateDialog parses back into a
 * date, so both methods must keep the same pattern. After a pick, the value is marked filled,
 * field inputs are saved and the hosting SignDocument list is refreshed.
 */
package com.welrozo.signmodule.app.models;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.welrozo.signmodule.app.activity.SignDocument;
import com.welrozo.signmodule.app.customViews.VField;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.documentdata.ButtonData;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.services.FiledInputSave.FieldInputSaveService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends DialogFragment
implements DatePickerDialog.OnDateSetListener {
	final String TAG="DatePicker";
	private SignDocument sign;
	private Activity activity;
	/**
	 * Last picked date; month here is one-based, unlike the zero-based value the picker reports.
	 */
	public int year;
	public int month;
	public int day;
	private ButtonData button;
	private VField vField;
	private FieldData fieldData;


	public void setVariables(ButtonData button2, SignDocument signDocument) {
		button=button2;
		sign=signDocument;
		
	}
	public void setVariables(VField vField2, FieldData fieldData2,Activity signDocument) {
		vField=vField2;
		fieldData=fieldData2;
		activity=signDocument;
	}
	
	
	@Override
	public void onDateSet(android.widget.DatePicker view, int Y, int M, int D) {
		
        L.e(TAG, "date picker year="+Y+" month="+M+" date="+D);
        year=Y;
        // The picker's month is zero-based; with M=2 and D=5 the stored text becomes "03-05-"
        // followed by the year.
        month=M+1;
        day=D;
        String monthString;
        String dayString;
        // Zero padding keeps the month and day at two digits, matching the MM/dd pattern parsed in
        // onCreateDialog.
        if (month<10){
        	monthString = "0"+String.valueOf(month);
        }else{
        	monthString = String.valueOf(month);
        }
        if (day<10){
        	dayString = "0"+String.valueOf(day);
        }else{
        	dayString = String.valueOf(day);
        }
        fieldData.setUserData(monthString+"-"+dayString+"-"+year);
        
        
        fieldData.setFillStatus(true);
        FieldInputSaveService save = new FieldInputSaveService();
        save.saveFieldInputs();
        // Only a SignDocument host has the list and the counter to refresh; any other host just
        // logs.
        if (activity instanceof SignDocument){
			((SignDocument)activity).listView.getAdapter().notifyDataSetChanged();
			((SignDocument)activity).fieldsLeftCounter(((SignDocument)activity).fieldsLeft);
		} else {
			L.e(TAG, "activity not SignDocument");
		}
		
		
        L.e(TAG, "date selected :"+fieldData.getUserData());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int y=0;
		int m=0;
		int d=0;
		final Calendar cal = Calendar.getInstance();
		String userDate=fieldData.getUserData();
		L.e(TAG,"userDate: "+userDate);
		// With no stored value, the dialog opens on today and gets a positive button labelled Use,
		// handled by the dialog itself.
		if (userDate == null){  // if there is no current date hilighted on cal set to todays date
			y = cal.get(Calendar.YEAR);
			m = cal.get(Calendar.MONTH);
            d = cal.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, y, m, d);
			dpd.setButton(DialogInterface.BUTTON_POSITIVE, "Use", dpd);
			// The minimum sits one second before now, so earlier days cannot be picked while today
			// stays selectable.
			dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
			return dpd;
		} else {   // Use user date already selected
			String selected = fieldData.getUserData();
			// Stored text uses dashes; swapping them for slashes lets it parse with the MM/dd/yyyy
			// pattern.
			selected = selected.replace("-", "/");
			L.e(TAG,"this is the date selected"+selected);
			DateFormat df = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
			try {
				System.out.println(selected);
					// If parsing fails, the calendar keeps today's date, so the dialog still
					// opens.
					cal.setTime(df.parse(selected));
			} catch (ParseException e) {
					e.printStackTrace();
			}
			y = cal.get(Calendar.YEAR);
		    // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no
		    // adjustment is made.
		    m = cal.get(Calendar.MONTH); 
	        d = cal.get(Calendar.DAY_OF_MONTH);
	        DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, y, m, d);
	        dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
			return dpd;
		}
	}

}
