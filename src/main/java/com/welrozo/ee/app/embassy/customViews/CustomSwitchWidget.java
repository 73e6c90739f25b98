/*
 * A switch bound to one FormField whose selected flag follows the switch. build attaches the field
 * and listener, then each toggle writes isChecked back into the field.
 */
package com.welrozo.ee.app.embassy.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.welrozo.ee.app.embassy.uistructure.FormField;

public class CustomSwitchWidget extends Switch implements CompoundButton.OnCheckedChangeListener {
    private FormField filed;

    public CustomSwitchWidget(Context context) {
        super(context);
    }

    public CustomSwitchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSwitchWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void build(FormField filed , boolean showName) {
        setFiled(filed);
        if(showName)
        setText(filed.getName());
        // The listener is set before setChecked, so if the field's value differs from the current
        // state, onCheckedChanged fires and writes that same value back.
        setOnCheckedChangeListener(this);
        setChecked(filed.isSelected());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggles made before build have no field to update and are ignored.
        if(filed == null) return;
        filed.setSelected(isChecked);
    }

    public FormField getFiled() {
        return filed;
    }

    public void setFiled(FormField filed) {
        this.filed = filed;
    }
}
