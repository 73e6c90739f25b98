/*
 * Maps a top-level JSON response into an IDResult. Six single values are read by key, and four
 * nested objects and five nested arrays are each handed to their own model's factory. A section
 * whose ResponseUtils lookup returns null leaves its field null. A JSONException does not fail the
 * call: the partly built result is returned with an error.
 */
package com.norrilin.acuantmobilesdk.models;

import com.norrilin.acuantmobilesdk.ErrorCodes;
import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDResult extends ImageProcessingResult {
    /**
     * Unlike HealthInsuranceCardResult, the instance id here is read from the response's
     * InstanceId key.
     */
    public String instanceID;
    public String authenticationSensitivity;
    public String engineVersion;
    public String libraryVersion;
    public String processMode;
    /**
     * Shares its name with the local variable in initWithJsonString, so result.result there refers
     * to this field.
     */
    public String result;
    public Subscription subscription;
    public Biographic biographic;
    public Classification classification;
    public Device device;
    public Alerts alerts;
    public DataFields dataFields;
    public Fields fields;
    public Images images;
    public Regions regions;

    private IDResult() {
    }

    /**
     * Constructs an IDResult object based on provided parameters
     *
     * @param jsonString Server's response as a json string
     * @return IDResult object
     */
    public static IDResult initWithJsonString(String jsonString) {
        IDResult result = null;
        try {
            // Allocated before parsing so the catch block has an object to mark; a malformed
            // jsonString returns an instance with every field null and error set.
            result = new IDResult();
            JSONObject json = new JSONObject(jsonString);
            result.instanceID = ResponseUtils.optString(json, "InstanceId");
            result.authenticationSensitivity = ResponseUtils.optString(json, "AuthenticationSensitivity");
            result.engineVersion = ResponseUtils.optString(json, "EngineVersion");
            result.libraryVersion = ResponseUtils.optString(json, "LibraryVersion");
            result.processMode = ResponseUtils.optString(json, "ProcessMode");
            result.result = ResponseUtils.optString(json, "Result");
            // childJson and childArray are reused for each section, but each is reassigned before
            // its null check, so a section never picks up the previous one's value.
            JSONObject childJson = ResponseUtils.optJSONObject(json, "Subscription");
            if (childJson != null) {
                result.subscription = Subscription.initWithJsonObject(childJson);
            }
            childJson = ResponseUtils.optJSONObject(json, "Biographic");
            if (childJson != null) {
                result.biographic = Biographic.initWithJsonObject(childJson);
            }
            childJson = ResponseUtils.optJSONObject(json, "Classification");
            if (childJson != null) {
                result.classification = Classification.initWithJsonObject(childJson);
            }
            childJson = ResponseUtils.optJSONObject(json, "Device");
            if (childJson != null) {
                result.device = Device.initWithJsonObject(childJson);
            }
            JSONArray childArray = ResponseUtils.optJSONArray(json, "Alerts");
            if (childArray != null) {
                // Each array factory receives the whole array; Images.initWithJsonArray, for one,
                // returns null for an empty array, leaving images null.
                result.alerts = Alerts.initWithJsonArray(childArray);
            }
            childArray = ResponseUtils.optJSONArray(json, "DataFields");
            if (childArray != null) {
                result.dataFields = DataFields.initWithJsonArray(childArray);
            }
            childArray = ResponseUtils.optJSONArray(json, "Fields");
            if (childArray != null) {
                result.fields = Fields.initWithJsonArray(childArray);
            }
            childArray = ResponseUtils.optJSONArray(json, "Images");
            if (childArray != null) {
                result.images = Images.initWithJsonArray(childArray);
            }
            childArray = ResponseUtils.optJSONArray(json, "Regions");
            if (childArray != null) {
                result.regions = Regions.initWithJsonArray(childArray);
            }
            return result;
        } catch (JSONException e) {
            // As in HealthInsuranceCardResult, the partly filled result carries error code -6.
            result.error = new Error(ErrorCodes.ERROR_InvalidJson, "Invalid Json response");
            return result;
        }
    }
}
