/*
 * Turns a JSON array into an Alerts holder whose list has one Action per element, in array order,
 * each built by Action.initWithJSONObject.
 */
package com.norrilin.acuantmobilesdk.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Alerts {

    public ArrayList<Action> actions;

    private Alerts () {}

    public static Alerts initWithJsonArray (JSONArray jsonArray) {
        Alerts newAlerts = null;
        if (jsonArray != null) {
            // Both a null and an empty array return null, not a holder with an empty list.
            if (jsonArray.length() > 0) {
                newAlerts = new Alerts();
                try {
                    Action action;
                    newAlerts.actions = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        action = Action.initWithJSONObject(jsonArray.getJSONObject(i));
                        newAlerts.actions.add(action);
                    }
                } catch (JSONException jse) {
                    // nop
                }
            }
        }
        return newAlerts;
    }
}
