/*
 * Wraps a list of DocumentElement objects, built one per entry of a JSON array.
 */
package com.norrilin.acuantmobilesdk.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Regions {
    ArrayList<DocumentElement> regions;

    private Regions() {}

    /**
     * Returns null for a null or empty array. If getJSONObject fails at some index, the entries
     * before it are kept and r is still returned, possibly with an empty list.
     */
    public static Regions initWithJsonArray(JSONArray json) {
        Regions r = null;

        if(json != null) {
            try {
                if (json.length() > 0) {
                    r = new Regions();
                    r.regions = new ArrayList<>();
                    for(int i=0;i<json.length();i++) {
                        r.regions.add(DocumentElement.initWithJSONObject(json.getJSONObject(i)));
                    }
                }
            } catch (JSONException ex) {

            }
        }
        return r;
    }
}
