/*
 * Parses one extracted document field from JSON: its source, key, value, type, reliability score
 * and a nested RegionOfInterest. DataFields builds one of these per array element. A null object
 * returns null.
 */
package com.norrilin.acuantmobilesdk.models;

import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DataField {

    public int dataSource;
    public String description;
    public String Id;
    public boolean isImage;
    public String key;
    public RegionOfInterest regionOfInterest;
    public String regionReference;
    public double reliability;
    public String type;
    public String value;


    private DataField () {}

    public static DataField initWithJSONObject (JSONObject jsonObject) {
        DataField newDataField = null;
        if (jsonObject != null) {
            newDataField = new DataField();
            try {
                // The has checks keep dataSource at 0 and isImage at false when their keys are
                // absent.
                if (jsonObject.has("DataSource")) {
                    newDataField.dataSource = ResponseUtils.optInt(jsonObject, "DataSource");
                }

                newDataField.description = ResponseUtils.optString(jsonObject, "Description");
                newDataField.Id = ResponseUtils.optString(jsonObject, "Id");

                if (jsonObject.has("IsImage")) {
                    newDataField.isImage = ResponseUtils.optBoolean(jsonObject, "IsImage");
                }

                newDataField.key = ResponseUtils.optString(jsonObject, "Key");
                // The nested region is always delegated, even when the key is absent. What that
                // produces depends on ResponseUtils.optJSONObject and
                // RegionOfInterest.initWithJSONObject.
                newDataField.regionOfInterest = RegionOfInterest.initWithJSONObject(ResponseUtils.optJSONObject(jsonObject, "RegionOfInterest"));
                newDataField.regionReference = ResponseUtils.optString(jsonObject, "RegionReference");

                // Only Reliability is read through a strict getter. A non-numeric value throws
                // JSONException, which skips Type and Value, and the partly filled field is
                // returned.
                if (jsonObject.has("Reliability")) {
                    newDataField.reliability = jsonObject.getDouble("Reliability");
                }

                newDataField.type = ResponseUtils.optString(jsonObject, "Type");
                newDataField.value = ResponseUtils.optString(jsonObject, "Value");
            } catch (JSONException jso) {
                // nop
            }
        }
        return newDataField;
    }
}
