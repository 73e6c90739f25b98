/*
 * Describes a document type parsed from JSON: identifiers, class and issuer names, size, and a
 * list of supported image combinations. One static factory fills the public fields. Scalar fields
 * are read through the ResponseUtils helpers, and the nested SupportedImages array is turned into
 * one map per entry.
 */
package com.norrilin.acuantmobilesdk.models;

import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Type {
    public int Class;
    public String classCode;
    public String className;
    public String Id;
    public boolean isGeneric;
    public String issue;
    public String issueType;
    public String issuerCode;
    public String issuerName;
    public String keesingCode;
    public String name;
    public int size;

    /**
     * A raw HashMap list, where each map holds String keys Light and/or Side with Integer values.
     * It stays null unless SupportedImages yields a non-empty array.
     */
    public ArrayList<HashMap> supportedImages;

    private Type() {}

    /**
     * json must be non-null, since json.has is called on it directly. A JSONException is printed
     * and the Type filled so far is returned, so later fields keep their defaults.
     */
    public static Type initWithJsonObject(JSONObject json) {
        Type t = new Type();

        try {
            // Class and Size are guarded by has, so a missing key leaves 0 whatever optInt would
            // return for it.
            if(json.has("Class")) {
                t.Class = ResponseUtils.optInt(json, "Class");
            }

            t.classCode = ResponseUtils.optString(json, "ClassCode");
            t.className = ResponseUtils.optString(json, "ClassName");
            t.Id = ResponseUtils.optString(json, "Id");

            if(json.has("IsGeneric")) {
                t.isGeneric = ResponseUtils.optBoolean(json, "IsGeneric");
            }

            t.issue = ResponseUtils.optString(json, "Issue");
            t.issueType = ResponseUtils.optString(json, "IssueType");
            t.issuerCode = ResponseUtils.optString(json, "IssuerCode");
            t.issuerName = ResponseUtils.optString(json, "IssuerName");
            t.keesingCode = ResponseUtils.optString(json, "KeesingCode");
            t.name = ResponseUtils.optString(json, "Name");

            if(json.has("Size")) {
                t.size = ResponseUtils.optInt(json, "Size");
            }

            JSONArray array = ResponseUtils.optJSONArray(json, "SupportedImages");
            // Each array entry becomes its own map, in array order. A missing Light or Side key is
            // simply left out of that map; for example, {"Side":1} gives a map holding only Side.
            if(array != null && array.length()> 0)
            {
                t.supportedImages = new ArrayList<>();
                for(int i = 0; i < array.length(); i++)
                {
                    // getJSONObject and getInt throw a JSONException on a non-object entry or a
                    // non-integer value. That ends the loop, and the maps already added are kept.
                    JSONObject imageTypes = array.getJSONObject(i);
                    HashMap<String, Integer> map = new HashMap<>();

                    if(imageTypes.has("Light")) {
                        map.put("Light",imageTypes.getInt("Light"));
                    }
                    if(imageTypes.has("Side")) {
                        map.put("Side", imageTypes.getInt("Side"));
                    }

                    t.supportedImages.add(map);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return t;
    }
}
