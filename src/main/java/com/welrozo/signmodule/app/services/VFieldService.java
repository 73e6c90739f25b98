/*
 * Finds the VField in the shared Document.buttonList whose field position matches, ignoring case,
 * and returns the first match, or null when nothing matches or the list is null.
 */
package com.welrozo.signmodule.app.services;

import com.welrozo.signmodule.app.customViews.VField;
import com.welrozo.signmodule.app.docProcess.Document;

public class VFieldService {

    public VField getField(String fieldPosition){
        VField vField=null;
        if(Document.buttonList==null){
            return null;
        }
        for(VField v1 : Document.buttonList){
            if(v1.getFieldData().getFieldPosition().equalsIgnoreCase(fieldPosition)){
                vField=v1;
                break;
            }
        }
        return vField;
    }
}
