/*
 * Fills empty form fields with fixed sample values when the static TEST_MODE flag is on, and does
 * nothing otherwise. A single shared instance keeps a grantor counter so that sample grantor names
 * and phone numbers differ. fillForm walks every field of every form, skips those that already
 * have data and passes the rest to fill, which picks a value by field id.
 */
package com.welrozo.ee.app.embassy.util;

import com.welrozo.ee.app.embassy.uistructure.FormField;
import com.welrozo.ee.app.embassy.uistructure.UiForm;

import java.util.List;

public class TestMode {
    public static boolean TEST_MODE = false;
    private static final TestMode ourInstance = new TestMode();

    public static TestMode getInstance() {
        return ourInstance;
    }

    private TestMode() {
    }

    int grantorNumber = 0;

    public void fillForm(List<UiForm> forms, boolean grantor){

        if(!TEST_MODE) {
            return;
        }

        // Each grantor call restarts the numbering at zero.
        if (grantor) {
            grantorNumber = 0;
        }

        // An exception stops the walk part-way, leaving the earlier fields filled, and is only
        // printed.
        try {
            for (UiForm form: forms){
                List<FormField> field = form.getFields();
                for(FormField f : field){
                    if(f .hasData()){
                        continue;
                    }else {
                        fill(f, grantor);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void fill(FormField formField, boolean grantor){

        // The counter goes up for every empty field filled for a grantor, not once per form or
        // person: with an empty name and then an empty phone, the name gets suffix 1 and the phone
        // ends in 2.
        if(grantor) {
            grantorNumber++;
        }

        // Ids not listed here leave the field unchanged.
        switch (formField.getId()){

            case "name":{
                if(grantor){
                    formField.setFormData("Grantor Sample-"+grantorNumber);
                }else {
                    formField.setFormData("Test User");
                    break;
                }
                return;
            }
            case "address":{
                formField.setFormData("Malwatte junction, Monaragala");
                break;
            }
            case "street":{
                formField.setFormData("100/1 , Colombo");
                break;
            }
            case "zip":{
                formField.setFormData("10230");
                break;
            }
            case "state":{
                formField.setFormData("Western");
                break;
            }
            case "city":{
                formField.setFormData("Colombo");
                break;
            }
            case "nationality":{
                formField.setFormData("Ethiopian");
                break;
            }
            case "passport":{
                formField.setFormData("123456788sad");
                break;
            }
            case "phone":{
                if(grantor) {
                    // The counter is appended as extra digits, so a count of 3 gives
                    // "+94564231643" with the national part "564231643".
                    formField.setFormData("+9456423164"+ grantorNumber);
                    formField.setPhoneNumber("94","56423164"+grantorNumber);
                }else {
                    formField.setFormData("+94110000000");
                    formField.setPhoneNumber("94","110000000");
                }
                break;
            }
            case "email":{
                formField.setFormData("test.user@example.com");
                break;
            }
        }

    }

}
