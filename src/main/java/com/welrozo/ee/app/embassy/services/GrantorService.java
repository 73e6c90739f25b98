/*
 * Holds the grantor forms in one shared instance and turns their field values into Grantor models.
 * getdataFromJson loads a single form from a bundled JSON sample, but only while the list is still
 * null. isFinishedGrantorForm checks the fields of the forms. fillGrantor copies the first form
 * into a Grantor the caller supplies, while getGrantorsList builds new Grantor objects from the
 * forms after it. The form list and the step item persist until clearAll sets both to null, and
 * getGrantorsList and getPrincipalName need the list to be set first.
 */
package com.welrozo.ee.app.embassy.services;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.welrozo.ee.app.embassy.constants.FormTypes;
import com.welrozo.ee.app.embassy.uistructure.DocumentSteps.Item;
import com.welrozo.ee.app.embassy.uistructure.FormField;
import com.welrozo.ee.app.embassy.uistructure.UiForm;
import com.welrozo.ee.app.embassy.util.JsonSamples;
import com.welrozo.ee.models.ee.forminput.Grantor;
import com.welrozo.signmodule.app.models.CreatePdf;

import java.util.ArrayList;
import java.util.List;

public class GrantorService {

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares the same forms.
     */
    private static final GrantorService ourInstance = new GrantorService();
    private String TAG = "GrantorService";

    public static GrantorService getInstance() {
        return ourInstance;
    }

    /**
     * Null means not yet loaded; index 0 holds the primary grantor form, which fillGrantor reads
     * and getGrantorsList skips.
     */
    private List<UiForm> Grantor;


    private Item grantorStep;

    private GrantorService() {
    }

    /**
     * Returns false while nothing is loaded, and true for an empty list.
     */
    public boolean isFinishedGrantorForm() {

        if (getGrantor() == null)  {
            return false;
        }

        boolean isFormValid = true;
        for (UiForm form : getGrantor()) {

            for (FormField field : form.getFields()) {
                String fieldData = field.getFormData();
                // A field fails if its data is null, blank after trimming, or rejected by
                // isValidInput.
                if ((fieldData == null || fieldData.trim().length() == 0) || !field.isValidInput()) {
                    isFormValid = false;
                    // Leaves only the inner loop; the remaining forms are still scanned, but the
                    // result cannot turn back to true.
                    break;
                }
            }
        }

        return isFormValid;
    }


    public void getdataFromJson(Activity activity) {

        // Loading happens once; later calls keep whatever forms, including added ones, are already
        // in the list.
        if (getGrantor() == null) {

            String jsonFileName = "poa_form_grantor";
            JsonSamples.getJsonNameWithLanguage(jsonFileName);
            String json = JsonSamples.getJson(jsonFileName);

            Gson gson = new Gson();
            UiForm uifrom = gson.fromJson(json, UiForm.class);
            uifrom.fillFields();

            // Marks the loaded form as the primary principal, matching its place at index 0.
            uifrom.setFormType(FormTypes.INSTANCE.getPRINCIPAL_PRIMARY_TYPE());
            List<UiForm> grantors = new ArrayList<UiForm>();
            grantors.add(uifrom);
            setGrantor(grantors);

        }

    }

    public void isFinishedRequestForm() {


    }

        /**
         * Writes into the given Grantor and leaves it untouched when the list is null or empty.
         * Ids are matched exactly, and when two fields share an id the later one wins.
         */
        public void fillGrantor(Grantor grantor) {


        if (getGrantor() == null) return;
        if (getGrantor() != null && getGrantor().size() == 0) {
            return;
        }

      String street = "",city="",zip="",state = "";

            for (FormField field : getGrantor().get(0).getFields()) {
                if (field.getId().equals("name"))
                    grantor.setName(field.getFormData());

                if (field.getId().equals("nationality"))
                    grantor.setNationality(field.getFormData());

                if (field.getId().equals("passport"))
                    grantor.setPassportNo(field.getFormData());

                // Phone comes from getSavedData, unlike the other values, which use getFormData.
                if (field.getId().equals("phone"))
                    grantor.setPhone(field.getSavedData());

                if (field.getId().equals("email"))
                    grantor.setEmail(field.getFormData());

                // Relationship is taken only from a typeSelector field whose type is dropdown,
                // ignoring case.
                if (field.getId().equals("typeSelector") && field.getType().equalsIgnoreCase("dropdown"))
                    grantor.setRelationship(field.getFormData());


                if (field.getId().equals("street"))
                    street =   field.getFormData();

                if (field.getId().equals("city"))
                    city =   field.getFormData();

                if (field.getId().equals("state"))
                     state =   field.getFormData();

                if (field.getId().equals("zip"))
                     zip =   field.getFormData();


            }

            // Puts the primary grantor's name into CreatePdf's static fields and resets its
            // initials to empty.
            CreatePdf.fullName = grantor.getName();
            CreatePdf.initilas = "";
              grantor.setAddress(getAddress(street, city, state, zip));

        }


    /**
     * Applies the same id mapping as fillGrantor to every form after the first. Returns an empty
     * list when only one form exists.
     */
    public List<Grantor> getGrantorsList(){

        List<Grantor> grantorList = new ArrayList<>();

        int index = 0;
        // Iterating needs a non-null list, so call this only after the forms are loaded.
        for (UiForm form : getGrantor()) {
            // the first form is the primary grantor, handled by fillGrantor
            if (index ==0) {
                index ++;
                continue;
            }
            Grantor grantor = new Grantor();

            String street = "",city="",zip="",state = "";

            for (FormField field : form.getFields()) {
                if (field.getId().equals("name"))
                    grantor.setName(field.getFormData());

                if (field.getId().equals("nationality"))
                    grantor.setNationality(field.getFormData());

                if (field.getId().equals("passport"))
                    grantor.setPassportNo(field.getFormData());

                if (field.getId().equals("phone"))
                    grantor.setPhone(field.getSavedData());

                if (field.getId().equals("email"))
                    grantor.setEmail(field.getFormData());

                if (field.getId().equals("typeSelector") && field.getType().equalsIgnoreCase("dropdown"))
                    grantor.setRelationship(field.getFormData());


                if (field.getId().equals("street"))
                    street =   field.getFormData();

                if (field.getId().equals("city"))
                    city =   field.getFormData();

                if (field.getId().equals("state"))
                    state =   field.getFormData();

                if (field.getId().equals("zip"))
                    zip =   field.getFormData();

            }

            grantor.setAddress(getAddress(street, city, state, zip));
            grantorList.add(grantor);

        }

        return grantorList;
    }


    /**
     * Joins the name fields of all forms with " and "; forms named "Ann" and "Bo" give "Ann and
     * Bo". The id match ignores case here.
     */
    public String getPrincipalName() {

        String name = "";
        int index = 0;
        for (UiForm form : getGrantor()) {

            for (FormField field : form.getFields()) {

                if (field.getId().equalsIgnoreCase("name")) {

                    // The separator depends on the form's position, not on whether a name was
                    // already added.
                    if (index >= 1)
                        name += " and ";

                    name += field.getFormData();

                }

            }

            // Counts forms, not names found.
            index++;

        }

        Log.d(TAG, "getPrincipalName : " + name);

        return name;

    }

        /**
         * Joins the non-empty parts with commas and no spaces, in street, city, state, zip order.
         * For example, street "", city "Springfield", state null, zip "12345" gives
         * "Springfield,12345". Whitespace-only parts count as present because length is checked
         * without trimming.
         */
        private String getAddress(String street, String city, String state, String zip) {

            String address = "";

            if (street != null && street.length() > 0)
                address = street;

            if (city != null && city.length() > 0) {
                // The comma is added only after an earlier part, so the result never starts with
                // one.
                if (address.length() > 0) address = address + ",";
                address = address + city;
            }
            if (state != null && state.length() > 0) {
                if (address.length() > 0) address = address + ",";
                address = address + state;
            }
            if (zip != null && zip.length() > 0) {
                if (address.length() > 0) address = address + ",";
                address = address + zip;
            }

            return address;

        }


    /**
     * Matches on getName rather than getId and returns the first match across all forms. Returns
     * "" when the list is null or no field matches.
     */
    public String getGrantorName() {

        if (getGrantor() == null) return "";

        for (UiForm form : getGrantor()) {
            for (FormField field : form.getFields()) {

                if (field.getName().equals("name")) {
                    return field.getFormData();
                }


            }

        }

        return "";
    }


    /**
     * Resetting the list to null lets the next getdataFromJson call load a fresh form.
     */
    public void clearAll() {
        setGrantor(null);
        setGrantorStep(null);
    }

    public List<UiForm> getGrantor() {
        return Grantor;
    }

    public void setGrantor(List<UiForm> grantor) {
        Grantor = grantor;
    }

    public Item getGrantorStep() {
        return grantorStep;
    }

    public void setGrantorStep(Item grantorStep) {
        this.grantorStep = grantorStep;
    }
}
