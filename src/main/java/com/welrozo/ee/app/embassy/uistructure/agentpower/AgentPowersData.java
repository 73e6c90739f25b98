/*
 * Holds a screen's agent power sections along with a title, navigation keys and a preferred
 * section order, and produces the sections offered for a given power name. getAvailableSections
 * filters the sections by their tags, then passes the result to reorderPowerSections, which
 * arranges it by sectionsOrder.
 */
package com.welrozo.ee.app.embassy.uistructure.agentpower;

import java.util.ArrayList;
import java.util.List;

public class AgentPowersData {
    private String title;
    private String subTitle;
    private int id;
    private String navKey;
    private String nextNavKey;

    public List<AgentPowerSection> getSections() {
        return sections;
    }

    public void setSections(List<AgentPowerSection> sections) {
        this.sections = sections;
    }

    private List<AgentPowerSection> sections = new ArrayList<>();

    private List<String> customPowersSection = new ArrayList<>();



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


    public List<String> getCustomPowersSection() {
        return customPowersSection;
    }

    public void setCustomPowersSection(List<String> customPowersSection) {
        this.customPowersSection = customPowersSection;
    }



    /**
     * A null sections list gives a new empty list. A null or blank name returns the stored
     * sections list itself, unfiltered and in stored order, so changes to the result change this
     * object. Otherwise only sections tagged with exactly that name are kept, and they are then
     * reordered.
     */
    public List<AgentPowerSection> getAvailableSections(String buyingAgentPowerName){
        List<AgentPowerSection> ret = new ArrayList<>();
        if(sections == null){
            return ret;
        }
        if(buyingAgentPowerName == null){
            return sections;
        }
        if(buyingAgentPowerName.trim().isEmpty()){
            return this.sections;
        }
        for(AgentPowerSection s : this.sections){
            if(s.isAvailable(buyingAgentPowerName)){
                ret.add(s);
            }
        }
        return reorderPowerSections(ret);
    }


    /**
     * Builds the result in sectionsOrder sequence, matching ids without regard to case. A section
     * whose id is not in the order is dropped, and an id listed twice adds its section twice; for
     * example, order [b, a] with sections a, b, c gives [b, a].
     */
    public List<AgentPowerSection> reorderPowerSections(List<AgentPowerSection> array){
        List<AgentPowerSection> ret = new ArrayList<>();

        for(String m: getSectionsOrder()){
            for(AgentPowerSection s: array){
                if(m.equalsIgnoreCase(s.getId())){
                    ret.add(s);
                }
            }
        }

        return ret;
    }


    public String getNavKey() {
        return navKey;
    }

    public void setNavKey(String navKey) {
        this.navKey = navKey;
    }

    public String getNextNavKey() {
        return nextNavKey;
    }

    public void setNextNavKey(String nextNavKey) {
        this.nextNavKey = nextNavKey;
    }

    private List<String> sectionsOrder = new ArrayList<>();


    public List<String> getSectionsOrder() {
        return sectionsOrder;
    }

    public void setSectionsOrder(List<String> sectionsOrder) {
        this.sectionsOrder = sectionsOrder;
    }
}
