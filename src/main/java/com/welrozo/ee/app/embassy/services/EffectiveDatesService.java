/*
 * Holds the effective-date and termination-date choices the user made, and converts them into the
 * form's Et_date for DocumentService. The date form definitions are parsed once from the
 * "poa_dates" JSON sample and cached until clearAll drops them. Each date is read from its
 * DateForm by taking the first option marked selected.
 */
package com.welrozo.ee.app.embassy.services;

import android.content.Context;

import com.google.gson.Gson;
import com.welrozo.ee.app.embassy.fragment.EffectiveDates.EffectiveDatesPresenter;
import com.welrozo.ee.app.embassy.uistructure.FormField;
import com.welrozo.ee.app.embassy.uistructure.dates.DateForm;
import com.welrozo.ee.app.embassy.uistructure.dates.POADates;
import com.welrozo.ee.app.embassy.util.JsonSamples;
import com.welrozo.ee.models.ee.forminput.Date;
import com.welrozo.ee.models.ee.forminput.Et_date;

import java.util.List;

public class EffectiveDatesService {

    private static final EffectiveDatesService ourInstance = new EffectiveDatesService();

    /**
     * Cached parse of the "poa_dates" JSON; null until getPoaDateObject first runs and again after
     * clearAll.
     */
    POADates dates;

    /** this 2 are data holding from ui*/
    public DateForm effectiveDates;
    public DateForm terminationDate;

    public static EffectiveDatesService getInstance() {
        return ourInstance;
    }

    private EffectiveDatesService() {
    }

    /**
     * Returns the cached object when present, so the JSON is parsed only once between calls to
     * clearAll.
     */
    public POADates getPoaDateObject(Context context){
        if(dates!=null) return dates;
        JsonSamples.getJsonNameWithLanguage("poa_dates");
        String jsonString = JsonSamples.getJson("poa_dates");
        Gson gson2 = new Gson();
        dates = gson2.fromJson(jsonString,POADates.class);
        return dates;
    }

    /**
     * True only when both forms exist and each has at least one selected option.
     */
    public boolean isFillEffectiveDates(){

        if(effectiveDates==null || terminationDate ==null)
            return false;

        return isFill(effectiveDates.getOptions()) && isFill(terminationDate.getOptions());

    }


    private boolean isFill(List<FormField> options){
        boolean isSellected = false;
        for (FormField formField: options){
            if(formField.isSelected()) {
                isSellected = true;
                break;
            }
        }

        return isSellected;
    }


    /**
     * Always returns both an effective and a termination Date. When a form is missing or nothing
     * is selected, that Date is left empty rather than null. The first selected option supplies
     * the event id and its form data as optional text.
     */
    public Et_date getDates(){

        //here we need get select values
        Et_date et_date = new Et_date();
        Date dateEffective = new Date();
        /** for effective date*/
        if(getEffectiveDates()!=null && getEffectiveDates().getOptions()!=null) {
            for (FormField field : getEffectiveDates().getOptions()) {
                if (field.isSelected()) {
                    dateEffective.setEvent(field.getId());
                    dateEffective.setOptionalText(field.getFormData());
                    break;
                }
            }
        }
        et_date.setEffective(dateEffective);
        Date dateTermination = new Date();

        if(getTerminationDate()!=null && getTerminationDate().getOptions()!=null) {
            for (FormField field : getTerminationDate().getOptions()) {
                if (field.isSelected()) {
                    dateTermination.setEvent(field.getId());
                    dateTermination.setOptionalText(field.getFormData());
                    break;
                }
            }
        }
        et_date.setTermination(dateTermination);

        return et_date;
    }

    /**
     * Returns null when the form or its options are missing or nothing is selected; otherwise the
     * first selected option.
     */
    public FormField getSelectedEffectiveDate(){
        if(getEffectiveDates()==null || getEffectiveDates().getOptions() ==null) return null;
        for (FormField field : getEffectiveDates().getOptions()) {
            if(field.isSelected()) return field;
        }
        return null;
    }

    public FormField getSelectedTerminationDate(){
        if(getTerminationDate() == null || getTerminationDate().getOptions() ==null) return null;
        for (FormField field : getTerminationDate().getOptions()){
            if(field.isSelected()) return field;
        }
        return null;
    }

    /**
     * Dropping the cached dates makes the next getPoaDateObject call parse the JSON again, and the
     * presenter's in-progress flag is cleared along with the choices.
     */
    public void clearAll() {
        setEffectiveDates(null);
        setTerminationDate(null);
        setDates(null);
        EffectiveDatesPresenter.Companion.setPoaInProgress(false);
    }

    public DateForm getEffectiveDates() {
        return effectiveDates;
    }

    public void setEffectiveDates(DateForm effectiveDates) {
        this.effectiveDates = effectiveDates;
    }

    public DateForm getTerminationDate() {
        return terminationDate;
    }

    public void setTerminationDate(DateForm terminationDate) {
        this.terminationDate = terminationDate;
    }

    public void setDates(POADates dates) {
        this.dates = dates;
    }
}
