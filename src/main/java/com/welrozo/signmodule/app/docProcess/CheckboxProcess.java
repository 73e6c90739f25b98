/*
 * Builds this page's checkbox groups from the shared Document.buttonList and marks arrows that
 * point toward members of the same group on other pages. The arrow flags are written into each
 * checkbox's field data, so callers read them from the returned groups after this call.
 */
package com.welrozo.signmodule.app.docProcess;

import com.welrozo.signmodule.app.customViews.VField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckboxProcess {

    /**
     * Returns null when Document.buttonList is null or when no grouped checkbox exists on the
     * page, never an empty list.
     */
    public static List<List<VField>> getCheckBoxGroup(int pageNumber){

        if(Document.buttonList==null){
            return null;
        }
        List<List<VField>> checkBoxgroups=new ArrayList<>();
        List<VField> checkBoxgroup=new ArrayList<>();
        // Keyed by group name; checkboxes with a null group are left out of every group.
        Map<String,List<VField>> checkboxesByGroup=new HashMap();

        for(VField btn:Document.buttonList){
            if(btn.getFieldData().getType().equals("CHECKBOX") && btn.getFieldData().getName().equals("checkbox") && btn.getFieldData().getPageNumber() == pageNumber){
                if(btn.getFieldData().getGroup()!=null) {
                   if(checkboxesByGroup.containsKey(btn.getFieldData().getGroup())){
                       checkboxesByGroup.get(btn.getFieldData().getGroup()).add(btn);

                   }else{
                       List<VField> newCheckbox=new ArrayList<>();
                       newCheckbox.add(btn);

                       checkboxesByGroup.put(btn.getFieldData().getGroup(),newCheckbox);
                   }
                }
            }
        }

        //Set arrow draw flags for groups that have members on other pages
        for(VField btn:Document.buttonList){
            // No page filter here, so checkboxes from every page are compared with the groups
            // found on this page.
            if(btn.getFieldData().getType().equals("CHECKBOX") && btn.getFieldData().getName().equals("checkbox")){
                if(btn.getFieldData().getGroup()!=null && checkboxesByGroup.containsKey(btn.getFieldData().getGroup())) {
                    // Sorted into VField's natural order before first and last are read.
                    Collections.sort(checkboxesByGroup.get(btn.getFieldData().getGroup()));

                    //A group member on a later page: the last checkbox of this page draws a down arrow
                    //A group member on an earlier page: the first checkbox of this page draws an up arrow
                    if(checkboxesByGroup.get(btn.getFieldData().getGroup()).get(0).getFieldData().getPageNumber()<btn.getFieldData().getPageNumber()){
                        // Example: group g has a and b on page 2 and c on page 3; for pageNumber
                        // 2, c's page 3 is after 2, so b, the last member, gets the down arrow.
                        checkboxesByGroup.get(btn.getFieldData().getGroup()).get(checkboxesByGroup.get(btn.getFieldData().getGroup()).size()-1).getFieldData().setIsDrawDownArrow(true);
                        checkboxesByGroup.get(btn.getFieldData().getGroup()).get(checkboxesByGroup.get(btn.getFieldData().getGroup()).size()-1).getFieldData().setIsDrawUpArrow(false);
                    }else if(checkboxesByGroup.get(btn.getFieldData().getGroup()).get(0).getFieldData().getPageNumber()>btn.getFieldData().getPageNumber()){
                        // In a one-member group this and the down-arrow branch flag the same
                        // checkbox, so whichever matching button comes later in buttonList decides
                        // its flags.
                        checkboxesByGroup.get(btn.getFieldData().getGroup()).get(0).getFieldData().setIsDrawUpArrow(true);
                        checkboxesByGroup.get(btn.getFieldData().getGroup()).get(0).getFieldData().setIsDrawDownArrow(false);
                    }


                }
            }
        }

        // Now convert the map's groups to List<List<VField>>
        for (Map.Entry<String,List<VField>> entry : checkboxesByGroup.entrySet()){
            checkBoxgroups.add(entry.getValue());
        }

        //Return the groups if checkBoxgroups has data
        if(checkBoxgroups.size()>0){
            return checkBoxgroups;
        }

        return null;
    }
}
