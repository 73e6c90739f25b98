/*
 * A clickable row that shows a date or text value for a FormField next to a check box. Callers
 * supply the field, text view, check box and change callback through setters, then call build with
 * an activity. UpdateView later copies the field's state into the check box and text view.
 * EffectiveDateCallback writes the field's data, reads this view's field and callback members
 * directly, and reports changes through DataChangelistener.
 */
package com.welrozo.ee.app.embassy.customViews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.ee.app.embassy.dialogs.EffectiveDateDialog;
import com.welrozo.ee.app.embassy.uistructure.FormField;

import net.igenius.customcheckbox.CustomCheckBox;

public class DatesComponentView extends LinearLayout implements View.OnClickListener, UpdateView {
    Activity activity;
    CustomCheckBox checkBox;
    TextView textView;
    EffectiveDateDialog dialogs;
    FormField field;
    private  final  String TAG = "DatesComponentView";
    /**
     * EffectiveDateCallback calls this once a dialog value is accepted, so it must be set before
     * such a dialog confirms.
     */
    DataChangelistener callback;


    Context context;
    public DatesComponentView(Context context) {
        super(context);
        this.context =context;
    }

    public DatesComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
    }

    public DatesComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context =context;
    }

    public DatesComponentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context =context;
    }

    /**
     * Only stores the activity and registers the click listener; onClick just logs.
     */
    public void build(Activity activity){
        this.activity = activity;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.e(TAG, " click calling");
    }


    /**
     * month is zero-based and incremented here; month 0 and day 5 give "01-05-" followed by year
     * unpadded.
     */
    private String getFormattedDate(int month, int dayOfMonth, int year) {
        month++;
        String monthOfYear = (month < 10) ? "0" + String.valueOf(month) : String.valueOf(month);
        String dayOfMonth1 = (dayOfMonth < 10) ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
        return monthOfYear + "-" + dayOfMonth1 + "-" + year;
    }


    /**
     * Requires field, checkBox and textView to be set beforehand. Only a selected field updates
     * the views, and only types "date" or "text" in any case fill the text view. An unselected
     * field leaves earlier content showing, and the check box is never unchecked here.
     */
    @Override
    public void UpdateView() {
       if(field.isSelected()){
           checkBox.setChecked(field.isSelected());
           String fieldType = field.getType().toLowerCase();
           switch (fieldType){
               case "date":
               case "text":
                   textView.setText(field.getFormData());
                   break;
           }
       }
    }

    public FormField getField() {
        return field;
    }

    public void setField(FormField field) {
        this.field = field;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public CustomCheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CustomCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public DataChangelistener getCallback() {
        return callback;
    }

    public void setCallback(DataChangelistener callback) {
        this.callback = callback;
    }

    public interface DataChangelistener{
        void onDataChanged(FormField field);
    }
}
