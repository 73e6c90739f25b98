/*
 * Holds one form submission: a name, Content, a client action, facilitator and credit flags, a
 * process name preset to POA_EE_SUBMIT, and Constraints. Accessors just read and write fields, and
 * removeProperty builds a Gson JSON tree of the whole object and then drops one key, leaving this
 * instance unchanged.
 */
package com.welrozo.ee.models.ee.forminput;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class POAFormInput {
    public String name;
    public Content  content;
    public String clientAction;
    public boolean isInFacilitatorMode;
    /**
     * Set at construction and kept unless setApplicationProcessName or deserialization replaces
     * it.
     */
    private String applicationProcessName = "POA_EE_SUBMIT";
    public boolean useAvailableCredit;
    private Constraints constraints;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public String getClientAction() {
        return clientAction;
    }

    public void setClientAction(String clientAction) {
        this.clientAction = clientAction;
    }

    public boolean isInFacilitatorMode() {
        return isInFacilitatorMode;
    }

    public void setInFacilitatorMode(boolean inFacilitatorMode) {
        isInFacilitatorMode = inFacilitatorMode;
    }

    public String getApplicationProcessName() {
        return applicationProcessName;
    }

    public void setApplicationProcessName(String applicationProcessName) {
        this.applicationProcessName = applicationProcessName;
    }

    public boolean isUseAvailableCredit() {
        return useAvailableCredit;
    }

    public void setUseAvailableCredit(boolean useAvailableCredit) {
        this.useAvailableCredit = useAvailableCredit;
    }

    public Constraints getConstraints() {
        return constraints;
    }

    public void setConstraints(Constraints constraints) {
        this.constraints = constraints;
    }

    /**
     * Keys follow field names, so pass "isInFacilitatorMode", not the accessor form; only a
     * top-level key is removed, null fields are already left out by default Gson, and an absent
     * name leaves the tree unchanged.
     */
    public JsonObject removeProperty(String propertyName) {
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(gson.toJson(this), JsonObject.class);
        jsonObject.remove(propertyName);
        return jsonObject;
    }

}
