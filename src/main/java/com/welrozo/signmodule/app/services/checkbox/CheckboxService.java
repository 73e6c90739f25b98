/*
 * Answers questions about a checkbox group: the fields in Document.fieldDataList whose group
 * equals, ignoring case, the group of the field at a given position. Each query rebuilds the group
 * through getCheckboxGroup. A null group makes the queries return false or 0. A member counts as
 * checked when its user data is "1" and as empty when its user data is null.
 */
package com.welrozo.signmodule.app.services.checkbox;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;

import java.util.ArrayList;
import java.util.List;

public class CheckboxService {

    /**
     * The result includes the selected field itself, because it shares its own group. A new
     * Document instance is created only to look up the FieldData by position.
     */
    public List<FieldData> getCheckboxGroup(String fieldPosition) {
        if (Document.fieldDataList == null) return null;
        List<FieldData> checkboxFieldData = new ArrayList<>();
        Document document = new Document();
        FieldData selectedFieldData = document.getFieldDataObject(fieldPosition);
        String group = selectedFieldData.getGroup();
        if (group == null) return null;
        for (FieldData fieldData: Document.fieldDataList) {
            if (fieldData.getGroup() != null && fieldData.getGroup().equalsIgnoreCase(group)) {
                checkboxFieldData.add(fieldData);
            }
        }

        return checkboxFieldData;
    }

    public boolean isChecked(String fieldPosition) {
        boolean isChecked = false;
        List<FieldData> checkboxGroup = getCheckboxGroup(fieldPosition);
        if (checkboxGroup == null) return isChecked;
        for (FieldData fieldData : checkboxGroup) {
            // The loop does not stop at the first match, but the result is the same. If any member
            // is "1", the whole group reads as checked.
            if (fieldData.getUserData() != null && fieldData.getUserData().equals("1")) {
                isChecked = true;
            }
        }

        return isChecked;
    }

    /**
     * Stops at the first null member. For a group with user data "1", null, null this returns
     * true.
     */
    public boolean hasEmptyFields(String fieldPosition) {
        boolean hasEmpty = false;
        List<FieldData> checkboxGroup = getCheckboxGroup(fieldPosition);
        if (checkboxGroup == null) return false;
        for (FieldData fieldData : checkboxGroup) {
            if (fieldData.getUserData() == null) {
                hasEmpty = true;
                break;
            }
        }
        return hasEmpty;
    }

    /**
     * Counts every null member, unlike hasEmptyFields, which stops at the first. The same "1",
     * null, null group gives 2.
     */
    public int getEmptyFieldCount(String fieldPosition) {
        int count = 0;
        List<FieldData> checkboxGroup = getCheckboxGroup(fieldPosition);
        if (checkboxGroup == null) return count;
        for (FieldData fieldData : checkboxGroup) {
            if (fieldData.getUserData() == null) {
                count++;
            }
        }
        return count;
    }
}
