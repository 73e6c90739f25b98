/*
 * Describes one section of selectable agent powers together with the inputs collected for it.
 * hasSelected and getSelectedPowerCount scan the powers list, clearAllInputs resets every power
 * and empties the display inputs, and isAvailable matches a power name against the section's tags,
 * which AgentPowersData uses to filter sections. The list fields start as empty lists, but setters
 * can replace them with null, so the checking methods test for null first.
 */
package com.welrozo.ee.app.embassy.uistructure.agentpower;

import com.welrozo.ee.app.embassy.uistructure.Inputs;

import java.util.ArrayList;
import java.util.List;

public class AgentPowerSection {
    private String id;
    private String name;
    private boolean sharedInputs;
    private List<Input> input = new ArrayList<>();
    private List<Input> displayInputs = new ArrayList<>();
    private List<AgentPower> powers = new ArrayList<>();
    private Inputs inputs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSharedInputs() {
        return sharedInputs;
    }

    public void setSharedInputs(boolean sharedInputs) {
        this.sharedInputs = sharedInputs;
    }

    public List<Input> getInput() {
        return input;
    }

    public void setInput(List<Input> input) {
        this.input = input;
    }

    public List<AgentPower> getPowers() {
        return powers;
    }

    public void setPowers(List<AgentPower> powers) {
        this.powers = powers;
    }

    public List<Input> getDisplayInputs() {
        return displayInputs;
    }

    public void setDisplayInputs(List<Input> displayInputs) {
        this.displayInputs = displayInputs;
    }

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private List<String> availableOnlyIn = new ArrayList<>();

    public List<String> getAvailableOnlyIn() {
        return availableOnlyIn;
    }

    public void setAvailableOnlyIn(List<String> availableOnlyIn) {
        this.availableOnlyIn = availableOnlyIn;
    }


    private ArrayList<String> tags = new ArrayList<>();

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }


    /**
     * Returns true as soon as one power is selected; a null or empty powers list gives false.
     */
    public boolean hasSelected() {
        if (powers == null) {
            return false;
        }
        for (AgentPower ap : powers) {
            if (ap.isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts selected powers; null powers gives 0, as in hasSelected.
     */
    public int getSelectedPowerCount() {
        int count = 0;
        if (powers == null) {
            return count;
        }
        for (AgentPower ap : powers) {
            if (ap.isSelect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Empties displayInputs in place, so any caller holding that list also sees it empty. It also
     * deselects every power and drops that power's input, but leaves the section's own input list
     * untouched.
     */
    public void clearAllInputs() {
        if (getDisplayInputs() != null) {
            getDisplayInputs().clear();
        }
        if (getPowers() != null) {
            for (AgentPower power : getPowers()) {
                power.setInput(null);
                power.setSelect(false);
            }
        }

    }

    /**
     * True only for a non-null list with at least one element.
     */
    public boolean hasInputs() {
        if (getInput() == null || getInput().size() <= 0) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Exact, case-sensitive match of agentPowerName against tags. Null tags means never available.
     * availableOnlyIn is not consulted.
     */
    public boolean isAvailable(String agentPowerName) {
        if (tags == null) {
            return false;
        }
        for (String tag : tags) {
            if (tag.equals(agentPowerName)) {
                return true;
            }
        }
        return false;
    }

    public Inputs getInputs() {
        return inputs;
    }

    public void setInputs(Inputs inputs) {
        this.inputs = inputs;
    }
}
