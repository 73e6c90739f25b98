/*
 * Collects the final output: version, legal name, initials and facilitator id strings, an isFinal
 * flag, and a list of Field entries that callers fill one by one.
 */
package com.welrozo.signmodule.app.models.output;

import java.util.ArrayList;

public class FinalJson {
    private String appVersion;
    private String legalName;
    private String initials;
    private String facilitatorId;
    private boolean isFinal;
    /**
     * Starting with an empty list means a new instance returns a list rather than null. The getter
     * hands out the live list, so entries are added through it, while setFieldInputs can replace
     * it with another list or null.
     */
    private ArrayList<Field> fieldInputs = new ArrayList<>();

    public ArrayList<Field> getFieldInputs() {
        return fieldInputs;
    }

    public void setFieldInputs(ArrayList<Field> fieldInputs) {
        this.fieldInputs = fieldInputs;
    }

    public boolean isFinal() {
        return isFinal;
    }

    /**
     * The setter is named setIsFinal while the getter is isFinal(), so bean tools see a read
     * property called final and a write property called isFinal. Field-based tools use the field
     * name isFinal.
     */
    public void setIsFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getFacilitatorId() {
        return facilitatorId;
    }

    public void setFacilitatorId(String facilitatorId) {
        this.facilitatorId = facilitatorId;
    }
}
