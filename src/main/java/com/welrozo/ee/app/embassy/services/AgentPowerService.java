/*
 * Process-wide singleton that holds the agent-power choices for the current form: sections parsed
 * from bundled JSON, the custom powers the user writes, and the category list. refreshPowers
 * clears that state, parses the JSON (the multiple-grantor file when GrantorService has more than
 * one grantor) and hands the sections for the selected category to init. Inputs are then attached
 * with fillPowerInputs and addToDisplay. isFinishedAgentPowers and getActiveAgentPowers first run
 * cleanData, which deselects powers still missing a required input, before they check or build the
 * ActiveAgentPower model.
 */
package com.welrozo.ee.app.embassy.services;

import android.content.Context;

import com.google.gson.Gson;
import com.welrozo.ee.EpoaApp;
import com.welrozo.ee.app.R;
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPower;
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPowerSection;
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPowersData;
import com.welrozo.ee.app.embassy.uistructure.agentpower.Input;
import com.welrozo.ee.app.embassy.util.JsonSamples;
import com.welrozo.ee.app.embassy.util.StringResource;
import com.welrozo.ee.app.embassy.util.TextValidation;
import com.welrozo.ee.models.ee.forminput.CustomAgentPower;
import com.welrozo.ee.models.ee.forminput.activeagentpower.ActiveAgentPower;
import com.welrozo.ee.models.ee.forminput.activeagentpower.Group;
import com.welrozo.ee.models.ee.forminput.activeagentpower.Power;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentPowerService{

    private static final AgentPowerService ourInstance = new AgentPowerService();
    /**
     * getDataFromJson fills this from the parsed custom power section, and getPowerCategoryList
     * reloads it while it is empty.
     */
    List<String> powerCategoryList = new ArrayList<>();
    /**
     * Holds the custom powers the user types; getSelectedCustomPower creates the first entry on
     * demand.
     */
    List<CustomAgentPower> customAgentPowers = new ArrayList<>();
    /**
     * Starts empty, and init relies on that: it only stores new sections while this list is empty.
     */
    List<AgentPowerSection> agentPowerSections = new ArrayList<>();

    public static AgentPowerService getInstance() {
        return ourInstance;
    }

    private AgentPowerService() {

    }


    /**
     * Parses the single-grantor file first and replaces it with the multiple-agent file when more
     * than one grantor exists. As a side effect it overwrites powerCategoryList with the parsed
     * custom power section.
     */
    public AgentPowersData getDataFromJson(Context ctx) {
        String json = "";
        JsonSamples.getJsonNameWithLanguage("poa_agent_power_new");
        json = JsonSamples.getJson("poa_agent_power_new");
        if (GrantorService.getInstance().getGrantor().size() > 1) {
            json = JsonSamples.getJson("poa_multiple_agent_power_new");
        }
        AgentPowersData agentPowersData = new Gson().fromJson(json, AgentPowersData.class);
        powerCategoryList = agentPowersData.getCustomPowersSection();
        return agentPowersData;
    }

    private String selectedPowerCategory;
    
    /**
     * Stores sections only once per cleared state: a null argument, or a current list that is not
     * empty, leaves everything unchanged. Sections whose id is add_your_own, ignoring case, get
     * the icon "own" before the list is stored by reference.
     */
    public void init(List<AgentPowerSection> agentPowerSections) {

        if (agentPowerSections == null) {
            return;
        }

        if (this.agentPowerSections == null || this.agentPowerSections.size() != 0) {
            return;
        }

        AgentPowerSection agentPowerSection = new AgentPowerSection();
        agentPowerSection.setName(StringResource.get(R.string.add_your_own));

        for (AgentPowerSection section : agentPowerSections) {

            if (section.getId().equalsIgnoreCase("add_your_own")) {
                section.setIcon("own");
            }

        }

        this.agentPowerSections = agentPowerSections;

    }

    /**
     * Order matters here: clearAll empties the sections so the following init call is not ignored,
     * and it also drops custom powers. The category comes from setSelectedPowerCategory, so that
     * should be set beforehand.
     */
    public void refreshPowers() {
        clearAll();
        init(
                getDataFromJson(
                        EpoaApp.Companion.getAppContext())
                        .getAvailableSections(getSelectedPowerCategory()
                        )
        );
    }


    /**
     * Looks for the power whose id matches agentPowerId, ignoring case. In a shared-input section,
     * the input goes to every input-requiring power; otherwise it goes to the matched power only
     * if that power needs input. The input is then shown through addToDisplay and the loop stops.
     * A matching power that needs no input in a non-shared section is skipped and the search
     * continues.
     */
    public void fillPowerInputs(AgentPowerSection powerSection, String agentPowerId, Input input) {

        for (AgentPower agentPower : powerSection.getPowers()) {

            if (!agentPower.getId().equalsIgnoreCase(agentPowerId)) {
                continue;
            }

            if (powerSection.isSharedInputs()) {
                fillSharedInput(powerSection, input);
                addToDisplay(powerSection, input);
                break;
            }

            if (agentPower.getInputRequired()) {
                input.getClone();
                agentPower.setInput(input);
                addToDisplay(powerSection, input);
                break;
            }

        }

    }


    /**
     * An input without an id counts as new: it gets a uId from the current time in milliseconds
     * and is always appended. Otherwise it is appended only if no displayed input has the same
     * uId, ignoring case, so filling one input twice shows it once.
     */
    public void addToDisplay(AgentPowerSection powerSection, Input input) {

        if (input.getId() == null) {
            input.setuId(String.valueOf(System.currentTimeMillis()));
            powerSection.getDisplayInputs().add(input);
            return;
        }

        boolean add = true;
        for (Input displayInput : powerSection.getDisplayInputs()) {
            if (displayInput.getuId().equalsIgnoreCase(input.getuId())) {
                add = false;
                break;
            }
        }
        if (add) {
            powerSection.getDisplayInputs().add(input);
        }


    }


    /**
     * Does nothing unless the section shares inputs. Then every power that requires input receives
     * the same Input object, so an edit to it reaches all of them.
     */
    public void fillSharedInput(AgentPowerSection powerSection, Input input) {
        if (!powerSection.isSharedInputs()) {
            return;
        }
        for (AgentPower agentPower : powerSection.getPowers()) {
            if (!agentPower.getInputRequired()) {
                continue;
            }
            agentPower.setInput(input);
        }
    }


    /**
     * Returns null when the power needs no input or the section does not share inputs. Otherwise,
     * a power that already has an input yields a fixed-size one-element list, and a power without
     * one gets a new list copying the section's input entries.
     */
    public List<Input> getInputs(AgentPowerSection powerSection, AgentPower power) {

        if (!power.getInputRequired() || !powerSection.isSharedInputs()) {
            return null;
        }

        if (power.getInput() != null) {
            return Arrays.asList(power.getInput());
        } else {
            List<Input> inputs = new ArrayList<>();
            for (Input input : powerSection.getInput()) {
                inputs.add(input);
            }
            return inputs;
        }
    }


    /**
     * Builds the choices for one power from the section's input forms. Where the power's current
     * input has the same id, that very object is used so its entered data is kept; every other
     * form is added as a fresh clone, so edits don't touch the template. An empty list comes back
     * when the section has no input.
     */
    public List<Input> getInputTypesForDisplay(AgentPowerSection powerSection, AgentPower agentPower) {

        if (powerSection.getInput() == null) {
            return new ArrayList<>();
        }

        List<Input> inputs = new ArrayList<>();

        for (Input input : powerSection.getInputs().getInputForms()) {

            if (agentPower.getInput() != null && agentPower.getInput().getId().equalsIgnoreCase(input.getId())) {
                inputs.add(agentPower.getInput());
                continue;
            }

            inputs.add(input.getClone());

        }

        return inputs;

    }


    /**
     * True when any section still has a selected power after cleanData, or when at least one
     * custom power exists and all of them have text. Example: no section selections and one custom
     * power with empty text gives false.
     */
    public boolean isFinishedAgentPowers() {
        cleanData();


        boolean result = false;
        boolean success = false;

        for (AgentPowerSection section : getAgentPowerSections()) {
            if (section.hasSelected()){
                success = true;
            }
        }

        boolean customFinished = isFinishedCustomAgentPowers();

        if (success || customFinished) {
            result = true;
        }
        return result;

    }


    /**
     * For each section with a selection, builds an ActiveAgentPower that carries the section id,
     * the selected powers grouped by input, and the distinct inputs those powers use. Sections
     * with nothing selected are left out, and a null section list gives an empty result.
     */
    public List<ActiveAgentPower> getActiveAgentPowers() {

        if (getAgentPowerSections() == null) {
            return new ArrayList<>();
        }

        // Deselects powers whose required input is still missing, so the loop below leaves them
        // out.
        cleanData();

        List<ActiveAgentPower> activeAgentPowers = new ArrayList<>();

        for (AgentPowerSection section : getAgentPowerSections()) {

            if (!section.hasSelected()) {
                continue;
            }


            ActiveAgentPower activeAgentPower = new ActiveAgentPower();
            activeAgentPower.setId(section.getId());


            Group group = new Group();
            group.setId("g1");

            List<Power> selectedPowers = new ArrayList<>();
            Map<String, com.welrozo.ee.models.ee.forminput.activeagentpower.Input> activeInputHashMap = new HashMap<>();

            for (AgentPower agentPower : section.getPowers()) {

                if (!agentPower.isSelect()) {
                    continue;
                }

                Power power = new Power();
                power.setId(agentPower.getId());

                if (agentPower.getInputRequired() && agentPower.getInput() != null ) {

                    // Syncs the input's fields from its form before it is converted for the active
                    // model.
                    agentPower.getInput().setFields(agentPower.getInput().getForm().getFormFields());
                    // The power refers to its input by uId; getSelectedPowersGroups later moves
                    // this reference onto the group and clears it from the power.
                    power.setInput(agentPower.getInput().getuId());
                    // Keyed by uId, so several powers that share one input add a single entry.
                    activeInputHashMap.put(agentPower.getInput().getuId(), agentPower.getInput().getInputForActivePowers());

                }

                selectedPowers.add(power);

            }

            group.setPowers(selectedPowers);

            if (activeInputHashMap.entrySet().size() > 0) {

                List<com.welrozo.ee.models.ee.forminput.activeagentpower.Input> inputs = new ArrayList<>();

                for (Map.Entry<String, com.welrozo.ee.models.ee.forminput.activeagentpower.Input> stringInputEntry : activeInputHashMap.entrySet()) {
                    inputs.add(stringInputEntry.getValue());
                }
                activeAgentPower.setInputs(inputs);
            }

            // The groups are built from the same Power objects whose input uIds were just set;
            // grouping clears those fields and moves each uId to its group.
            activeAgentPower.setGroups(getSelectedPowersGroups(selectedPowers));


            activeAgentPowers.add(activeAgentPower);


        }


        return activeAgentPowers;
    }


    /**
     * Buckets powers by their input uId, using the key noInput for powers without one, and turns
     * each non-empty bucket into a group with id g1, g2 and so on. The group's input is the bucket
     * key, or null for noInput, and each power's own input is cleared. HashMap order decides the
     * numbering. Example: A and B with input u1 and C with none give two groups, {A, B} with input
     * u1 and {C} with no input. A null or empty list gives null.
     */
    public List<Group> getSelectedPowersGroups(List<Power> allPowers) {


        if (allPowers == null || allPowers.size() == 0) {
            return null;
        }
        Map<String, List<Power>> diver = new HashMap<>();
        // Seeded so that powers without input share one bucket; if there are none, the empty
        // bucket is skipped below.
        diver.put("noInput", new ArrayList<>());


        for (Power power : allPowers) {

            List<Power> tempList = new ArrayList<>();

            String input = "noInput";

            if (power.getInput() != null) {
                input = power.getInput();
            }

            if (diver.containsKey(input)) {
                tempList = diver.get(input);
            }
            tempList.add(power);

            power.setInput(null);
            diver.put(input, tempList);
        }

        List<Group> groups = new ArrayList<>();
        int i = 1;
        for (Map.Entry<String, List<Power>> pair : diver.entrySet()) {

            if (pair.getValue() != null && pair.getValue().size() > 0) {
                Group group = new Group();
                group.setPowers(pair.getValue());
                group.setId("g" + i);

                String grpInput = pair.getKey();
                if (grpInput.equals("noInput")) {
                    grpInput = null;
                }

                group.setInput(grpInput);
                i++;
                groups.add(group);

            }

        }

        return groups;
    }

    public List<CustomAgentPower> getCustomAgentPowers() {
        return customAgentPowers;
    }


    /**
     * Keeps the custom powers whose text and category are both non-empty according to
     * TextValidation, and returns them in a new list.
     */
    public List<CustomAgentPower> getActiveCustomAgentPowers() {

        List<CustomAgentPower> activePowers = new ArrayList<>();

        for (CustomAgentPower power : customAgentPowers) {

            if (TextValidation.getInstance().isTextEmpty(power.getText())) {
                continue;
            }
            if (TextValidation.getInstance().isTextEmpty(power.getCategory())) {
                continue;
            }
            activePowers.add(power);
        }
        return activePowers;
    }


    /**
     * Refills the existing list in place, so anyone who got it from getCustomAgentPowers sees only
     * the complete entries.
     */
    public void removeInCompleteCustomPowers() {

        List<CustomAgentPower> activePowers = getActiveCustomAgentPowers();
        customAgentPowers.clear();
        customAgentPowers.addAll(activePowers);
    }

    /**
     * False when there are no custom powers; otherwise true only if every entry has non-empty
     * text. Unlike getActiveCustomAgentPowers, it does not check the category.
     */
    public boolean isFinishedCustomAgentPowers() {

        if (customAgentPowers.size() == 0) {
            return false;
        }

        for (CustomAgentPower customAgentPower : customAgentPowers) {

            if (TextValidation.getInstance().isTextEmpty(customAgentPower.getText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loads the categories when the list is empty; the call is made only for its effect on
     * powerCategoryList.
     */
    public List<String> getPowerCategoryList() {
        if (powerCategoryList.size() == 0) {
            getDataFromJson(EpoaApp.Companion.getAppContext());
        }
        return powerCategoryList;
    }

    /**
     * Returns the first custom power, creating and storing an empty one when the list is empty, so
     * callers all edit the same first entry.
     */
    public CustomAgentPower getSelectedCustomPower() {

        CustomAgentPower customAgentPower = new CustomAgentPower();

        if (customAgentPowers == null || customAgentPowers.size() <= 0) {
            customAgentPowers.add(customAgentPower);
        } else {
            customAgentPower = customAgentPowers.get(0);
        }

        return customAgentPower;
    }


    /**
     * Deselects each selected power that requires an input but has none, changing the sections in
     * place. Powers that need no input, or already have one, stay selected.
     */
    public void cleanData() {

        if (getAgentPowerSections() == null) {
            return;
        }
        for (AgentPowerSection section : getAgentPowerSections()) {
            for (AgentPower agentPower : section.getPowers()) {


                if (!agentPower.isSelect()) {
                    continue;
                }

                if (!agentPower.getInputRequired() || agentPower.getInput() != null) {
                    continue;
                }
                agentPower.setSelect(false);

            }
        }
    }

    /**
     * Swaps in new empty lists, so code holding the old lists keeps the old data;
     * selectedPowerCategory and powerCategoryList are left as they are.
     */
    public void clearAll() {
        this.agentPowerSections = new ArrayList<>();
        this.customAgentPowers = new ArrayList<>();
    }

    // Getter Setter


    public static AgentPowerService getOurInstance() {
        return ourInstance;
    }

    public List<AgentPowerSection> getAgentPowerSections() {
        return agentPowerSections;
    }

    public void setAgentPowerSections(List<AgentPowerSection> agentPowerSections) {
        this.agentPowerSections = agentPowerSections;
    }

    public String getSelectedPowerCategory() {
        return selectedPowerCategory;
    }

    public void setSelectedPowerCategory(String selectedPowerCategory) {
        this.selectedPowerCategory = selectedPowerCategory;
    }
}
