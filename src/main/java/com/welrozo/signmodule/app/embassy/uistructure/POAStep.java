/*
 * Pairs two UiForm objects, one for the grantor and one for the agent, which are set and read
 * independently.
 */
package com.welrozo.signmodule.app.embassy.uistructure;

import com.welrozo.ee.app.embassy.uistructure.UiForm;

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
