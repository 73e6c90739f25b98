/*
 * Singleton that holds the agent form built from bundled JSON and reads the user's answers back
 * from it. getdataFromJson loads the form once, isFinishedAgentForm validates its fields, and
 * getAgents and getAgentName map fields by id onto Agent data. Power checks go to
 * AgentPowerService, and clearAll resets this form, the powers form and that service together.
 */
package com.welrozo.ee.app.embassy.services;

import android.app.Activity;

import com.google.gson.Gson;
import com.welrozo.ee.app.embassy.uistructure.FormField;
import com.welrozo.ee.app.embassy.uistructure.UiForm;
import com.welrozo.ee.app.embassy.util.JsonSamples;
import com.welrozo.ee.models.ee.forminput.Agent;

import java.util.ArrayList;
import java.util.List;

public class AgentService {

    private static final AgentService ourInstance = new AgentService();
    /**
     * Null until getdataFromJson runs, and again after clearAll; isFinishedAgentForm and
     * getAgentName treat null as not filled.
     */
    private List<UiForm> Agent;
    private UiForm AgentPowers;

    public static AgentService getInstance() {
        return ourInstance;
    }

    private AgentService() {

    }


    /**
     * A field fails when its data is null, blank after trimming, or rejected by isValidInput. A
     * failure ends the check of that form and makes the result false. With no form loaded it
     * returns false.
     */
    public boolean isFinishedAgentForm() {

        if (getAgent() == null) {
            return false;
        }


        boolean valid = true;

        for (UiForm agent : getAgent()) {

            for (FormField field : agent.getFields()) {

                String inputText = field.getFormData();

                if (inputText != null) {
                    if (field.getFormData() == null || inputText.trim().length() != 0) {
                        if (field.isValidInput()) {
                            continue;
                        }
                    }
                }
                valid = false;
                break;
            }
        }
        return valid;
    }

    public boolean isFinishedAgentPowers() {

        return AgentPowerService.getInstance().isFinishedAgentPowers();

    }

    /**
     * Runs only while no form is loaded, so a second call keeps the user's entries; clearAll
     * allows a reload. fillFields runs on the parsed form before it is stored as the list's single
     * entry.
     */
    public void getdataFromJson(Activity activity) {

        if (getAgent() != null) {
            return;
        }


        JsonSamples.getJsonNameWithLanguage("poa_form_agent");
        String json = JsonSamples.getJson("poa_form_agent");
        UiForm agentForm = new Gson().fromJson(json, UiForm.class);
        agentForm.fillFields();
        List<UiForm> agentFormList = new ArrayList<>();
        agentFormList.add(agentForm);
        setAgent(agentFormList);

    }

    /**
     * Ids of the selected options in the powers form, or an empty list when no powers form is set.
     */
    public List<String> getSelectedAgentPowers() {

        List<String> selected = new ArrayList<>();

        if (getAgentPowers() == null) {
            return selected;
        }

        for (FormField option : getAgentPowers().getFields()) {
            if (option.isSelected()) {
                selected.add(option.getId());
            }
        }

        return selected;
    }


    /**
     * Builds one Agent per form by matching the field ids name, nationality, city and phone; the
     * city value goes into the address. Other ids are ignored, and a missing id leaves that Agent
     * value unset.
     */
    public List<Agent> getAgents() {

        List<Agent> agents = new ArrayList<>();

        for (UiForm agentForm : getAgent()) {

            Agent agent = new Agent();

            for (FormField option : agentForm.getFields()) {

                if (option.getId().equals("name")) {
                    agent.setName(option.getFormData());
                }
                if (option.getId().equals("nationality")) {
                    agent.setNationality(option.getFormData());
                }
                if (option.getId().equals("city")) {
                    agent.setAddress(option.getFormData());
                }
                if (option.getId().equals("phone")) {
                    agent.setPhone(option.getFormData());
                }
            }
            agents.add(agent);
        }

        return agents;
    }

    /**
     * Returns the data of the first field with id "name" across the forms. When no form is loaded
     * or none has that id, it returns an empty string; a found field's data is passed through
     * unchanged.
     */
    public String getAgentName() {

        if (getAgent() == null) {
            return "";
        }

        for (UiForm agentForm : getAgent()) {
            for (FormField option : agentForm.getFields()) {

                if (option.getId().equals("name")) {
                    return option.getFormData();
                }

            }
        }
        return "";
    }

    public void clearAll() {
        setAgent(null);
        setAgentPowers(null);
        AgentPowerService.getInstance().clearAll();
    }


    //Getter setter goes here


    public List<UiForm> getAgent() {
        return Agent;
    }

    public void setAgent(List<UiForm> agent) {
        Agent = agent;
    }

    public UiForm getAgentPowers() {
        return AgentPowers;
    }

    public void setAgentPowers(UiForm agentPowers) {
        AgentPowers = agentPowers;
    }


}
