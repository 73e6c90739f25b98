/*
 * Reads the shared static Document.fieldDataList: two checks report whether a field other than the
 * one at a given position already holds a photo ID or a video, and a static method resets the rest
 * of a checkbox group.
 */
package com.welrozo.ee.models.util;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;

public class FieldDataHelper {
    public Boolean hasMorePhotoIDs(String fieldPosition){
        int photoIDCount = 0;

        for (FieldData fd : Document.fieldDataList) {
            // The name match ignores case here but is exact in the other methods; the caller's own
            // position is excluded.
            if (fd.isBelongs() && fd.getName().equalsIgnoreCase("image")) {
                if (fd.getPhotoIdimageSmall() != null && !fd.getFieldPosition().equals(fieldPosition)) {
                    photoIDCount++;
                }
            }
        }
        return photoIDCount > 0;
    }

    public boolean hasMoreVideos(String fieldPosition) {
        int count = 0;
        // A video field elsewhere counts if it has recorded data or is already filled
        for (FieldData data : Document.fieldDataList) {
            // Because && binds tighter than ||, a "welrozo" field elsewhere matches if it has both
            // an image and user data, or if it is already filled.
            if (data.isBelongs() && data.getName().equals("welrozo") && data.getPhotoIdimage() != null
                    && data.getUserData() != null && !data.getFieldPosition().equals(fieldPosition) && data.isBelongs()
                    || data.getName().equals("welrozo") && data.isFillStatus()
                    && !data.getFieldPosition().equals(fieldPosition) && data.isBelongs()) {
                count++;
                // Stopping at the first match keeps count at 0 or 1.
                break;
            }
        }
        return count > 0;
    }

    public static void checkBoxGroupCheck(String groupName, String currentFieldPos) {
        for (FieldData data : Document.fieldDataList) {
            if (data.getName().equals("checkbox") && data.getType().equals("CHECKBOX")) {
                if (data.getGroup() != null && data.getGroup().equals(groupName)) {
                    if (!data.getFieldPosition().equals(currentFieldPos)) {
                        // Each other checkbox in the group is set as filled with "0", leaving the
                        // current one as it is; a null group never matches.
                        data.setFillStatus(true);
                        data.setUserData("0");
                    }
                }
            }
        }
    }
}
