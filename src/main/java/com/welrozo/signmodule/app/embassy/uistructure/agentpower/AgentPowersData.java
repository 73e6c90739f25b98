/*
 * Groups the agent power sections for one screen with its title, subtitle and id, and filters
 * those sections by country through each section's isAvailable check.
 */
package com.welrozo.signmodule.app.embassy.uistructure.agentpower;

import java.util.ArrayList;
import java.util.List;

public class AgentPowersData {
    private String title;
    private String subTitle;
    private int id;
    private List<String> customPowersSection = new ArrayList<>();

    private List<AgentPowerSection> sections = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<AgentPowerSection> getSections() {
        return sections;
    }

    public void setSections(List<AgentPowerSection> sections) {
        this.sections = sections;
    }

    public List<String> getCustomPowersSection() {
        return customPowersSection;
    }

    public void setCustomPowersSection(List<String> customPowersSection) {
        this.customPowersSection = customPowersSection;
    }

    /**
     * A null sections list yields a new empty list, and a null or blank country returns the stored
     * list itself, so edits to that result change this object. Otherwise a new list keeps only the
     * matching sections in their order: for "US", a section whose availableOnlyIn is ["US","CA"]
     * stays and one with an empty list is dropped.
     */
    public List<AgentPowerSection> getAvailableSections(String country){
        List<AgentPowerSection> resultSections = new ArrayList<>();
        if (sections==null){
            return  resultSections;
        }
        if (country==null){
            return  sections;
        }
        // The trim makes whitespace-only input such as "  " count as no filter too.
        if (country.trim().isEmpty()){
            return  sections;
        }
        for (AgentPowerSection section:sections ) {
            if( section.isAvailable(country)){
                resultSections.add(section);
            }
        }
        return resultSections;
    }
}
