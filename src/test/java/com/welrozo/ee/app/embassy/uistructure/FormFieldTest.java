/*
 * Checks two FormField behaviours: a required phone field left empty fails validation and saves
 * nothing, and a cloned dropdown keeps the original's options while holding its own selection.
 */
package com.welrozo.ee.app.embassy.uistructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a form field holds and checks, as the application forms use it. */
@RunWith(RobolectricTestRunner.class)
public class FormFieldTest {

    @Test
    public void aRequiredPhoneFieldWithNoNumberFailsAndSavesNothing() {
        FormField phone = new FormField();
        phone.setType("phone");
        phone.setValidation("notEmpty");
        // With no value set, the "notEmpty" rule makes isValidInput false, and getSavedData gives
        // the empty string rather than null.
        assertFalse(phone.isValidInput());
        assertEquals("", phone.getSavedData());
    }

    @Test
    public void aClonedDropdownKeepsItsOptionsAndItsOwnChoice() {
        FormField field = new FormField();
        field.setType("dropdown");
        for (String text : new String[] {"Mother", "Father"}) {
            DropDownOption option = new DropDownOption();
            option.setText(text);
            option.setValue(text);
            field.getOptions().add(option);
        }
        FormField clone = field.getClone();
        // Selecting on the clone must leave the original untouched: its getSelectedOption stays
        // null, so the two do not share selection state.
        clone.markSelected("Father");
        assertEquals("Father", clone.getSelectedOption().getText());
        assertNull(field.getSelectedOption());
    }
}
