/*
 * Holds the service endpoint URLs, with defaults for the identity and health-insurance services
 * and none for frmEndpoint.
 */
package com.norrilin.acuantmobilesdk.models;

public class Endpoints {

    /**
     * Has no default, so it stays null until a non-blank value is set.
     */
    public String frmEndpoint = null;
    public String idEndpoint = "https://identity.example";
    public String healthInsuranceEndpoint = "https://insurance.example";


    /**
     * Each setter ignores null, empty and whitespace-only input, so a call like setIdEndpoint("
     * ") keeps the current value.
     */
    public void setFrmEndpoint (String newFrmEndpoint) {
        if (newFrmEndpoint != null && !newFrmEndpoint.trim().equalsIgnoreCase("")) {
            frmEndpoint = newFrmEndpoint;
        }
    }

    public void setHealthInsuranceEndpoint (String newHealthInsuranceEndpoint) {
        if (newHealthInsuranceEndpoint != null && !newHealthInsuranceEndpoint.trim().equalsIgnoreCase("")) {
            healthInsuranceEndpoint = newHealthInsuranceEndpoint;
        }
    }

    public void setIdEndpoint (String newIdEndpoint) {
        if (newIdEndpoint != null && !newIdEndpoint.trim().equalsIgnoreCase("")) {
            idEndpoint = newIdEndpoint;
        }

    }
}
