/*
 * Pairs a grantor form and an agent form as one step; both start null and are read and written
 * only through the accessors.
 */
package com.welrozo.ee.app.embassy.uistructure;

public class POAStep {
    private UiForm grantor;
    private UiForm agent;

    public UiForm getGrantor() {
        return grantor;
    }

    public void setGrantor(UiForm grantor) {
        this.grantor = grantor;
    }

    public UiForm getAgent() {
        return agent;
    }

    public void setAgent(UiForm agent) {
        this.agent = agent;
    }
}
