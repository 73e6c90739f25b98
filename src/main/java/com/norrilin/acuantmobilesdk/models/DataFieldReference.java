/*
 * Parses a named data-field reference from JSON. It copies the descriptive strings and collects
 * the DataFieldReferences array into a list of strings. Fields.initWithJsonArray builds one of
 * these per array element. A null object returns null.
 */
package com.norrilin.acuantmobilesdk.models;

import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataFieldReference {
    public int dataSource;
    public String description;
    public String Id;
    public boolean isImage;
    public String key;
    public String name;
    /**
     * Strings from the DataFieldReferences array, in array order. This stays null unless
     * ResponseUtils.optJSONArray yields a non-empty array.
     */
    public ArrayList<String> references;
    public String regionReference;
    public String type;
    public String value;

    private DataFieldReference() {}

    public static DataFieldReference initWithJsonObject (JSONObject jsonObject) {
        DataFieldReference dataFieldReference = null;
        if (jsonObject != null) {
            dataFieldReference = new DataFieldReference();
            try {
                // DataSource and IsImage use strict getters behind has checks. An absent key
                // leaves 0 or false, but a wrong-typed value throws and skips every later field.
                if (jsonObject.has("DataSource")) {
                    dataFieldReference.dataSource = jsonObject.getInt("DataSource");
                }
                dataFieldReference.description = ResponseUtils.optString(jsonObject, "Description");
                dataFieldReference.Id = ResponseUtils.optString(jsonObject, "Id");

                if (jsonObject.has("IsImage")) {
                    dataFieldReference.isImage = jsonObject.getBoolean("IsImage");
                }

                dataFieldReference.key = ResponseUtils.optString(jsonObject, "Key");
                dataFieldReference.name = ResponseUtils.optString(jsonObject, "Name");
                dataFieldReference.regionReference = ResponseUtils.optString(jsonObject, "RegionReference");
                dataFieldReference.type = ResponseUtils.optString(jsonObject, "Type");
                dataFieldReference.value = ResponseUtils.optString(jsonObject, "Value");

                JSONArray referencesJsonArray = ResponseUtils.optJSONArray(jsonObject, "DataFieldReferences");
                // When the array is null or empty, references stays null rather than becoming an
                // empty list, so callers must null-check it.
                if (referencesJsonArray != null && referencesJsonArray.length() > 0) {
                    dataFieldReference.references = new ArrayList<>();
                    for (int i = 0; i < referencesJsonArray.length(); i++) {
                        dataFieldReference.references.add(referencesJsonArray.getString(i));
                    }
                }
            } catch (JSONException jso) {
                // nop
            }
        }
        // The object is returned even after a JSONException, with only the fields read before the
        // failure filled in.
        return dataFieldReference;
    }
}
