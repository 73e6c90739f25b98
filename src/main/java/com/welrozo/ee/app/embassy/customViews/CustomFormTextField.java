/*
 * An edit text bound to one FormField. setFormField copies the field's stored data into the view,
 * and collectData writes the edited text back. Edits live only in the view until collectData runs;
 * the text watcher methods are empty, and this class never registers itself as a watcher.
 */
package com.welrozo.ee.app.embassy.customViews;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.welrozo.ee.app.embassy.uistructure.FormField;

public class CustomFormTextField extends AppCompatEditText implements InputAccessibleFiled,TextWatcher {
    FormField formField;
    private final String TAG = "CustomFormTextField";
    public CustomFormTextField(Context context) {
        super(context);
    }

    public CustomFormTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFormTextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Must run before collectData, which dereferences formField.
     */
    public void setFormField(FormField formField) {
        this.formField = formField;
        setText(formField.getFormData());
    }

    public FormField getFormField() {
        return formField;
    }

    /**
     * Overwrites the field's data with the current text, storing an empty string if the user
     * cleared it.
     */
    @Override
    public void collectData() {
        formField.setFormData(getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


}
