/*
 * Inside an ActiveAgentPower, a group bundles Power entries under one id. Its input string is
 * matched against the id of an Input in the same ActiveAgentPower's inputs list.
 */
package com.welrozo.ee.models.ee.forminput.activeagentpower;

import java.util.List;

/**
 * Powers that share one input (the input's uId, or null).
 */
public class Group {
    private String id;
    private String input;
    private List<Power> powers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public List<Power> getPowers() {
        return powers;
    }

    public void setPowers(List<Power> powers) {
        this.powers = powers;
    }
}
