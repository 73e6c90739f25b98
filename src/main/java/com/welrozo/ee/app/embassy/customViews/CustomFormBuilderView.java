/*
 * A LinearLayout that inflates one form block from a layout and hands the stored form to an inner
 * CustomFormContainer. It registers itself as the click listener of the block's add and remove
 * agent buttons. buildForm must run first, because addForm reads the uiForm field set there and
 * never uses its fields argument.
 */
package com.welrozo.ee.app.embassy.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welrozo.ee.app.embassy.uistructure.FormField;
import com.welrozo.ee.app.embassy.uistructure.UiForm;
import com.welrozo.signmodule.app.R;

import java.util.List;

public class CustomFormBuilderView extends LinearLayout implements View.OnClickListener {
    public UiForm uiForm;
    View view;
    Context context;
    public CustomFormBuilderView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomFormBuilderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomFormBuilderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CustomFormBuilderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Each call appends another inflated block; earlier blocks stay in place.
     */
    public void buildForm(UiForm form) {
        uiForm = form;
        addForm(form.getFields());
    }

    public void addForm(List<FormField> fields) {
        view = LayoutInflater.from(context).inflate(com.welrozo.ee.app.R.layout.ee_single_form_layout, this, false);
        CustomFormContainer formContainer = view.findViewById(R.id.formContainer);
        // If the inflated layout has no container with that id, nothing is added and the buttons
        // are not wired.
        if (formContainer == null) {
            return;
        }
        // Uses the uiForm field rather than the fields argument, so calling addForm before
        // buildForm passes null here.
        formContainer.buildForm(uiForm);
        Button removeAgent = view.findViewById(com.welrozo.ee.app.R.id.removeAgent);
        Button addAgent  = view.findViewById(com.welrozo.ee.app.R.id.addAgent);

        removeAgent.setOnClickListener(this);
        addAgent.setOnClickListener(this);

        addView(view);
    }

    /**
     * Reads the clicked id but takes no action, so clicks on either button have no effect.
     */
    @Override
    public void onClick(View view) {
        view.getId();
    }
}
