/*
 * Wraps a JSON array of extracted fields into a list of DataField objects, one per element in
 * array order.
 */
package com.norrilin.acuantmobilesdk.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DataFields {

    public ArrayList<DataField> dataFields;

    private DataFields () {}

    public static DataFields initWithJsonArray (JSONArray jsonArray) {
        DataFields newDataFields = null;
        if (jsonArray != null) {
            // Both a null and an empty array return null instead of an empty holder.
            if (jsonArray.length() > 0) {
                newDataFields = new DataFields();
                try {
                    DataField dataField;
                    newDataFields.dataFields = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        dataField = DataField.initWithJSONObject(jsonArray.getJSONObject(i));
                        newDataFields.dataFields.add(dataField);
                    }
                } catch (JSONException jso) {
                    // nop
                }
            }
        }
        return newDataFields;
    }
}
