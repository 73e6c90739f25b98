/*
 * Builds an Action from one JSON object by copying eight string properties into public fields
 * through ResponseUtils.optString. Alerts calls this factory once per array element. The private
 * constructor leaves the static factory as the only way to create an instance.
 */
package com.norrilin.acuantmobilesdk.models;

import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;

import org.json.JSONObject;

public class Action {
    public String Id;
    public String actions;
    public String description;
    public String disposition;
    public String information;
    public String key;
    public String name;
    public String result;

    private Action() {}

    public static Action initWithJSONObject (JSONObject jsonObject) {
        Action newAction = null;
        // A null argument skips all parsing and the factory returns null, so callers must check
        // the result.
        if (jsonObject != null) {
            newAction = new Action();
            newAction.actions = ResponseUtils.optString(jsonObject, "Actions");
            newAction.description = ResponseUtils.optString(jsonObject, "Description");
            newAction.disposition = ResponseUtils.optString(jsonObject, "Disposition");
            newAction.Id = ResponseUtils.optString(jsonObject, "Id");
            newAction.information = ResponseUtils.optString(jsonObject, "Information");
            newAction.key = ResponseUtils.optString(jsonObject, "Key");
            newAction.name = ResponseUtils.optString(jsonObject, "Name");
            newAction.result = ResponseUtils.optString(jsonObject, "Result");
        }
        return newAction;
    }
}
