package com.welrozo.ee.models.ee.forminput.activeagentpower;

import java.util.List;

/**
 * The selected powers of one section as sent: groups of powers, each group naming the input it shares.
 */
public class ActiveAgentPower {
    private String id;
    private List<Group> groups;
    private List<Input> inputs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public List<Input> getInputs() {
        return inputs;
    }

    public void setInputs(List<Input> inputs) {
        this.inputs = inputs;
    }
}
