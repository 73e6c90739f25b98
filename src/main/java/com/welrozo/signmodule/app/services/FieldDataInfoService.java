package com.welrozo.signmodule.app.services;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;

import java.util.ArrayList;
import java.util.List;

public class FieldDataInfoService {
    /**
     * Both the document and its field data list must be present before any lookup.
     */
    public boolean isOk()
    {
        if(Document.document==null)
        {
            return false;
        }
        if(Document.fieldDataList==null)
        {
            return false;
        }

      return true;
    }
    /**
     * Returns other welrozo fields for this signer (isBelongs) that already have a small image
     * and do not take input from another field. The given position is left out. Returns null when
     * isOk fails, or an empty list when nothing matches.
     */
    public List<FieldData> getMoreWelrozo(String fieldPosition){
        if(!isOk())
        {
            return null;
        }

        List<FieldData> result = new ArrayList<>();
        for (FieldData fieldData: Document.fieldDataList
             ) {

            if(fieldData.getName().equalsIgnoreCase("welrozo") && fieldData.isBelongs()
                    && !fieldData.getFieldPosition().equals(fieldPosition) &&
                    fieldData.getPhotoIdimageSmall()!=null  && fieldData.getUseInputFrom()==null)
            {
                result.add(fieldData);
            }

        }
        return result;
    }

    /**
     * Same rules as getMoreWelrozo, for image fields.
     */
    public List<FieldData> getMoreImages(String fieldPosition){
        if(!isOk())
        {
            return null;
        }

        List<FieldData> result = new ArrayList<>();
        for (FieldData fieldData: Document.fieldDataList
        ) {

            if(fieldData.getName().equalsIgnoreCase("image") && fieldData.isBelongs()
                    && !fieldData.getFieldPosition().equals(fieldPosition) &&
                    fieldData.getPhotoIdimageSmall()!=null  && fieldData.getUseInputFrom()==null)
            {
                result.add(fieldData);
            }

        }
        return result;
    }

    /**
     * Returns the first field whose position matches ignoring case, or null when there is none or
     * isOk fails.
     */
    public FieldData getFieldDataObject(String fieldPosition)
    {
        if(!isOk())
        {
            return null;
        }
        FieldData result=null;

        for (FieldData fieldData:Document.fieldDataList ) {

            if(fieldData.getFieldPosition().equalsIgnoreCase(fieldPosition))
            {
                result=fieldData;
                break;
            }
        }
        return result;
    }

}
