/*
 * Collects Field entries in a list together with a final flag and strings for app version,
 * initials, legal name and facilitator id; the accessors only read and write the private fields.
 */
package com.welrozo.ee.models.output;

import java.util.ArrayList;

public class FinalJson {
    /**
     * Returns the stored list itself, so adding to it changes this object; it may be null after
     * setFieldInputs(null).
     */
    public ArrayList<Field> getFieldInputs() {
        return fieldInputs;
    }

    public void setFieldInputs(ArrayList<Field> fieldInputs) {
        this.fieldInputs = fieldInputs;
    }

    private ArrayList<Field> fieldInputs;

    public boolean isFinal() {
        return isFinal;
    }

    public void setIsFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }

    private boolean isFinal;
    private String appVersion;
    private String initials;
    private String legalName;
    private String facilitatorId;

    public FinalJson()
    {
        // Starts with an empty list so a new instance can take fields at once without a null
        // check.
        fieldInputs = new ArrayList<>();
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
