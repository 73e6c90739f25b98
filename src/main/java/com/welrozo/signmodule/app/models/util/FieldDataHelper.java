/*
 * Scans the shared Document.fieldDataList to answer questions about the caller's fellow fields and
 * to update checkbox groups. Each method walks the whole static list and compares field positions
 * with the caller's own position, so the caller's field is neither counted nor changed.
 */
package com.welrozo.signmodule.app.models.util;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;

public class FieldDataHelper {

    /**
     * Returns true when at least one other belonging field named "image" (case-insensitive)
     * already holds a small photo-ID image. Only counter > 0 matters, so one match among five
     * fields gives the same answer as five.
     */
    public Boolean hasMorePhotoIDs(String currenFieldPosition) {
        Boolean flag = false;
        int counter = 0;
        for (FieldData f : Document.fieldDataList) {
            if (f.isBelongs())
                if (f.getName().equalsIgnoreCase("image")) {
                    if (f.getPhotoIdimageSmall() != null)
                        if (!f.getFieldPosition().equals(currenFieldPosition))
                            counter++;
                }

        }
        if (counter > 0)
            flag = true;
        return flag;
    }

    /**
     * True when a belonging "welrozo" field at another position exists, either holding both an
     * image and user data, or already filled. The name match is case-sensitive, and the loop stops
     * at the first hit.
     */
    public boolean hasMoreVideos(String currentFieldPosition) {

        boolean hasMoreVideos = false;
        int videoCounter = 0;
        for (FieldData f : Document.fieldDataList) {
            if (f.isBelongs())
                if (f.getName().equals("welrozo"))
                    if (f.getPhotoIdimage() != null && f.getUserData() != null)
                        if (!f.getFieldPosition().equals(currentFieldPosition))
                            if (f.isBelongs()) {
                                videoCounter++;
                                break;
                            }
            // Second route to a hit: a filled "welrozo" field at another position counts even when
            // its image or user data is null, as long as it belongs.
            if (f.getName().equals("welrozo") && f.isFillStatus())
                if (!f.getFieldPosition().equals(currentFieldPosition))
                    if (f.isBelongs()) {
                        videoCounter++;
                        break;
                    }
        }
        if (videoCounter > 0)
            hasMoreVideos = true;
        return hasMoreVideos;
    }

    /**
     * Leaves the checkbox at fieldPostion as the only choice in its group. Every other field named
     * "checkbox" with type "CHECKBOX" and the same group is marked filled with user data "0". For
     * group "g" at positions A, B, C, calling with B sets A and C to "0" and leaves B as it was.
     * Fields with a null group are skipped, and isBelongs is not checked.
     */
    public static void checkBoxGroupCheck(String groupName, String fieldPostion) {

        for (FieldData f : Document.fieldDataList) {
            if (f.getName().equals("checkbox"))
                if (f.getType().equals("CHECKBOX") && f.getGroup() != null)
                    if (f.getGroup().equals(groupName)) {
                        if (!f.getFieldPosition().equals(fieldPostion)) {
                            f.setFillStatus(true);
                            f.setUserData("0");
                        }
                    }
        }
    }
}
