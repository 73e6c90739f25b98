/*
 * Wraps a JSON array into a list of DataFieldReference objects, one per element in array order,
 * each built by DataFieldReference.initWithJsonObject.
 */
package com.norrilin.acuantmobilesdk.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Fields {

    public ArrayList<DataFieldReference> dataFieldReferences;

    private Fields() {
    }

    public static Fields initWithJsonArray(JSONArray jsonArray) {
        Fields fields = null;
        if (jsonArray != null) {
            // Both a null and an empty array return null, not an empty list.
            if (jsonArray.length() > 0) {
                fields = new Fields();
                try {
                    fields.dataFieldReferences = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        fields.dataFieldReferences.add(DataFieldReference.initWithJsonObject(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException jso) {
                    // nop
                }
            }
        }
        return fields;
    }
}
