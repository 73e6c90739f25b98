/*
 * Describes one verification section by its title, the ids tied to it and the PoA ids it offers.
 * It answers which of those PoA ids are required and which the user has selected.
 */
package com.welrozo.signmodule.app.embassy.uistructure.poaVerify;

import java.util.ArrayList;
import java.util.List;

public class Section {
    private String id;
    private String title;
    private List<Integer> ids = new ArrayList<>();
    /**
     * Holds form ids that isRequiredId compares, ignoring case, with each PoaId's formId.
     */
    private List<String> requiredIds = new ArrayList<>();
    private int required;
    private List<PoaId> poaIds= new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public List<PoaId> getPoaIds() {
        return poaIds;
    }

    public void setPoaIds(List<PoaId> poaIds) {
        this.poaIds = poaIds;
    }

    public List<String> getRequiredIds() {
        return requiredIds;
    }

    public void setRequiredIds(List<String> requiredIds) {
        this.requiredIds = requiredIds;
    }

    /**
     * Returns false when requiredIds is null or empty. Otherwise it returns true on the first
     * entry equal to poaId's formId ignoring case, so "passport" matches "PASSPORT".
     */
    public boolean isRequiredId(PoaId poaId){
        if (requiredIds == null ){
            return false;
        }
         if (requiredIds.size() == 0){
             return false;
         }
         for (String reqId:  requiredIds ) {
             if (reqId.equalsIgnoreCase(poaId.getFormId())){
                 return true;
             }
         }
         return false;
    }

    /**
     * Builds a new list on every call, in the order of poaIds, so changing the result does not
     * change this section.
     */
    public List<PoaId> getSelectedPoaIds() {
        List<PoaId> selectedIds = new ArrayList<>();
        for (PoaId id: getPoaIds() ) {
            if (id.isSelected()){
                selectedIds.add(id);
            }
        }
        return selectedIds;
    }
}
