/*
 * Holds one section of agent powers as plain data: its inputs, the powers it offers and the
 * country codes it is limited to. The query methods scan the powers list for selection state, and
 * clearAllInputs resets that state together with the display inputs. Every list field starts
 * empty, but the setters accept null, so each helper checks for null before looping.
 */
package com.welrozo.signmodule.app.embassy.uistructure.agentpower;

import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPower;
import com.welrozo.ee.app.embassy.uistructure.agentpower.Input;
import java.util.ArrayList;
import java.util.List;

public class AgentPowerSection {
    private String id;
    private String name;
    private String icon;
    private boolean inputsShare;
    private List<Input> input = new ArrayList<>();
    private List<AgentPower> powers = new ArrayList<>();
    /**
     * Holds country values that isAvailable compares with exact equals; an empty or null list
     * makes the section unavailable for every country.
     */
    private List<String> availableOnlyIn = new ArrayList<>();
    private List<Input> displayInputs = new ArrayList<>();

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

    public boolean isInputsShare() {
        return inputsShare;
    }

    public void setInputsShare(boolean inputsShare) {
        this.inputsShare = inputsShare;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getAvailableOnlyIn() {
        return availableOnlyIn;
    }

    public void setAvailableOnlyIn(List<String> availableOnlyIn) {
        this.availableOnlyIn = availableOnlyIn;
    }

    /**
     * Stops at the first selected power, so true means at least one is selected; a null powers
     * list counts as none selected.
     */
    public boolean hasSelected() {
        if (powers==null){
            return false;
        }
        for (AgentPower power :powers) {
            if (power.isSelect()){
                return  true;
            }
        }
        return false;
    }
    /**
     * Counts across the whole list, so three powers with the second and third selected give 2; a
     * null list gives 0.
     */
    public int getSelectedPowerCount() {
        int count = 0;
        if (powers==null){
            return count;
        }
        for (AgentPower power :powers) {
            if (power.isSelect()){
                count++;
            }
        }
        return  count;
    }
    /**
     * Empties displayInputs in place and clears each power's input and selection flag; the
     * section's own input list is left as it is.
     */
    public void clearAllInputs() {
        if (displayInputs!=null){
            displayInputs.clear();
        }

        if (powers!=null){
            for (AgentPower power :powers) {
                power.setInput(null);
                power.setSelect(false);
            }
        }
    }
    public boolean hasInputs(){
        return getInput()!=null && getInput().size()>0;
    }


    /**
     * Matching is case-sensitive, so "us" does not match an entry "US"; a null list returns false
     * before the loop.
     */
    public boolean isAvailable(String country){
        if (availableOnlyIn ==null){
            return false;
        }
        for (String str: availableOnlyIn){
            if (str.equals(country)){
                return  true;
            }
        }
        return false;
    }
}
