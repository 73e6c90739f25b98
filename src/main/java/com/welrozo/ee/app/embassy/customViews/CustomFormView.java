/*
 * A container that builds one labelled text field row per FormField and keeps the created fields
 * in a list. setup inflates each row, binds the field and hint, and sizes it by type. saveData
 * later pushes every field's text back into its FormField, and hasFilledTextFileds checks whether
 * any field holds non-blank text. clearAll empties both the views and the list so they stay in
 * step.
 */
package com.welrozo.ee.app.embassy.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.ee.app.R;
import com.welrozo.ee.app.embassy.uistructure.FormField;

import java.util.ArrayList;
import java.util.List;

public class CustomFormView extends LinearLayout {


    private List<EditText> textFieldList = new ArrayList<>();


    public CustomFormView(Context context) {
        super(context);
    }

    public CustomFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomFormView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Appends rows; calling it twice without clearAll in between duplicates every row.
     */
    public void setup(List<FormField> fields) {
        for (FormField field : fields) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.em_form_text_field, this, false);
            CustomFormTextField textfField = view.findViewById(R.id.textfField);
            TextView name = view.findViewById(com.stripe.android.payments.R.id.name);
            name.setText(field.getName());
            textfField.setFormField(field);
            textfField.setHint(field.getDescription());
            setMaxLines(textfField, field);
            textFieldList.add(textfField);
            addView(view);
        }
    }

    public void clearAll() {
        removeAllViews();
        textFieldList = new ArrayList<>();
    }
    /**
     * A type of "textarea", in any case, gives a top-aligned field limited to five lines and at
     * least five line heights tall; every other type is single-line. A null type throws
     * NullPointerException.
     */
    public void setMaxLines(CustomFormTextField textField, FormField field){
        if(field.getType().equalsIgnoreCase("textarea")){
            textField.setMaxLines(5);
            textField.setMinHeight(textField.getLineHeight()* textField.getMaxLines());
            textField.setGravity(Gravity.TOP);
        }else {
            textField.setSingleLine(true);
            textField.setMaxLines(1);
        }
    }
    
    public void saveData() {
        for (EditText e : textFieldList) {
            // The cast holds for rows added by setup; a list passed through setTextFieldList
            // holding other EditText types would throw ClassCastException here.
            CustomFormTextField textField = (CustomFormTextField) e;
            textField.collectData();
        }
    }

    public List<EditText> getTextFieldList() {
        return textFieldList;
    }

    public void setTextFieldList(List<EditText> textFieldList) {
        this.textFieldList = textFieldList;
    }

    public boolean hasFilledTextFileds() {
        if (getTextFieldList() == null) return false;
        for (EditText e : getTextFieldList()) {
            String data = e.getText().toString();
            // Whitespace-only text counts as empty; the first field with non-blank text returns
            // true.
            if (data != null && data.trim().length() > 0)
                return true;
        }
        return false;
    }
}
