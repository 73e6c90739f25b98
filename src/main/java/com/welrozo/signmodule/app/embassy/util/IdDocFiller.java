/*
 * Pairs each selected PoA id with a group of form fields and fills those fields with the id's
 * image paths and name. mapFieldsWithSelectedIds runs first: it groups fields by the prompt
 * prefixes DOC_1, DOC_2 and so on, one group per selected id, then gives each id a free group
 * whose layout fits it, recording the pairing in idFieldMap and usedFieldGroups. fillData then
 * walks idFieldMap and writes values into the paired fields. The three maps keep their contents
 * between calls, so clear must run before a new selection is mapped.
 */
package com.welrozo.signmodule.app.embassy.util;

import android.util.Log;

import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.embassy.uistructure.poaVerify.PoaId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdDocFiller {
    private final String TAG = "IdDocFiller";
    /**
     * Holds the pairs that fillData uses; an id left without a fitting group is absent here.
     */
    public Map<PoaId, List<FieldData>> idFieldMap = new HashMap<>();
    public Map<String, List<FieldData>> fieldMap = new HashMap<>();

    /**
     * Maps each group prefix to the id that took it; isUsed reads it to skip taken groups.
     */
    public Map<String, PoaId> usedFieldGroups = new HashMap<>();



    /**
     * Image fields with "_F" in the prompt get the front image path, and those with "_B" get the
     * back path only when the id needs a back side. Text fields with "_F_NAME" or "_B_NAME" get
     * the id's name plus " Front" or " Back", such as "Passport Front". Each filled field is
     * marked as filled, and all other fields are left untouched.
     */
    public void fillData() {

        for (Map.Entry<PoaId, List<FieldData>> entry : idFieldMap.entrySet()) {
            PoaId poa = entry.getKey();
            List<FieldData> fields = entry.getValue();
            for (FieldData field : fields) {
                if (field.getType().equalsIgnoreCase("image")) {
                    // "_F" is checked first, so a prompt containing both markers gets the front
                    // image.
                    if (field.getPrompt().contains("_F")) {
                        field.setPhotoidPath(poa.getFrontImagePath());
                        field.setFillStatus(true);
                    } else if (poa.isNeedBack() && field.getPrompt().contains("_B")) {
                        field.setPhotoidPath(poa.getBackImagePath());
                        field.setFillStatus(true);
                    }
                }
                else if (field.getType().equalsIgnoreCase("text")){
                    if (field.getPrompt().contains("_F_NAME")) {
                        field.setUserData(poa.getName() + " Front");
                        field.setFillStatus(true);

                    }
                    else if (field.getPrompt().contains("_B_NAME")) {
                        field.setUserData(poa.getName() + " Back");
                        field.setFillStatus(true);
                    }
                }
            }
        }


    }

    public void mapFieldsWithSelectedIds(List<FieldData> fields, List<PoaId> selectedPoaIds) {

        if(fields==null){
            return;
        }
        if (selectedPoaIds==null){
            return;
        }
        // Groups are numbered from 1, one per selected id, so three ids build DOC_1, DOC_2 and
        // DOC_3 whatever the ids are.
        int value = 1;
        for (PoaId selectedPoaId : selectedPoaIds) {
            int groupIndex = value;
            String fieldPrefix = getFieldPrefix(groupIndex);
            List<FieldData> list = new ArrayList<>();

            for (FieldData field : fields) {
                Log.d(TAG, "Name : " + field.getPrompt() + " prefix: " + fieldPrefix);
                // A substring test on the prompt, so a field prompted "DOC_2_F" falls into group
                // DOC_2.
                if (field.getPrompt().contains(fieldPrefix)) {
                    list.add(field);
                    Log.d(TAG, "added to : " + fieldPrefix);
                } else {
                    Log.e(TAG, "Not added to : " + fieldPrefix);
                }
            }
            fieldMap.put(fieldPrefix, list);
            Log.e(TAG, "mapFieldsWithSelectedIds  prefix : " + fieldPrefix + " size : " + list.size());

            value++;

        }



        // In the second pass each id takes the first free group of the right kind in HashMap
        // iteration order, which need not be numeric order. Ids that need a back side take a group
        // with a back image field; the others take a group without one.
        for (PoaId selectedPoaId : selectedPoaIds){
            Map.Entry<String, List<FieldData>> entry = null;
            if (selectedPoaId.isNeedBack()){
                entry = getBothSideFieldGroup();
            }
            else
            {
                entry = getSingleSideFieldGroup();
            }

            Log.e(TAG, " poaId : " + selectedPoaId.getName() + " is back need : " + selectedPoaId.isNeedBack());


            // When no free group fits, the id is only logged and stays out of idFieldMap.
            if (entry!=null){
                Log.e(TAG, "entry Key: " + entry.getKey());
                idFieldMap.put(selectedPoaId,entry.getValue());
                usedFieldGroups.put(entry.getKey(), selectedPoaId);
                Log.d(TAG, "selected entry is used ...");
            }
            else
            {
                Log.e(TAG, "selected entry is null. no entry available");
            }


        }

    }

    /**
     * Returns the first unused group with no back image field, or null when none is left.
     */
    public Map.Entry<String, List<FieldData>> getSingleSideFieldGroup(){
        for (Map.Entry<String, List<FieldData>> entry : fieldMap.entrySet()) {
            if (isUsed(entry.getKey())) {
                continue;
            }

            if (hasBack(entry)) {
                continue;
            }
            return entry;

        }
        return null;
    }
    /**
     * Returns the first unused group that has a back image field, or null when none is left.
     */
    public Map.Entry<String, List<FieldData>> getBothSideFieldGroup(){
        for (Map.Entry<String, List<FieldData>> entry : fieldMap.entrySet()) {
            if (isUsed(entry.getKey())) {
                continue;
            }

            if (hasBack(entry)) {
                return entry;
            }

        }
        return null;
    }

    /**
     * For key "DOC_2", an image field whose prompt contains "DOC_2_B" counts as a back side; a
     * text field such as "DOC_2_B_NAME" does not.
     */
    private boolean hasBack(Map.Entry<String, List<FieldData>> entry) {
        for (FieldData field : entry.getValue()) {
            if (field.getPrompt().contains(entry.getKey() + "_B") && field.getType().equalsIgnoreCase("image")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The empty check gives the same answer that containsKey would.
     */
    public boolean isUsed(String prefix){
        if (usedFieldGroups.entrySet().size()==0){
            return false;
        }

        return usedFieldGroups.containsKey(prefix);

    }

    private  String getFieldPrefix(int fieldGroupNumber) {
        return "DOC_" + fieldGroupNumber ;
    }

    public Map<PoaId, List<FieldData>> getIdFieldMap() {
        return idFieldMap;
    }

    /**
     * Replaces the maps with new ones instead of clearing them, so a map obtained earlier from
     * getIdFieldMap keeps its contents.
     */
    public void clear(){
        idFieldMap = new HashMap<>();
        fieldMap = new HashMap<>();
        usedFieldGroups = new HashMap<>();
    }

}
