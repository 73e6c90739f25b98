/*
 * Reads a document classification from JSON: a required integer Mode, two optional booleans and a
 * nested Type object parsed by Type.initWithJsonObject.
 */
package com.norrilin.acuantmobilesdk.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Classification {
    public int mode;
    public boolean orientationChanged;
    public boolean presentationChanged;
    public Type type;

    private Classification() {
    }

    /**
     * There is no null check, so a null argument throws NullPointerException at the first getInt
     * call.
     */
    public static Classification initWithJsonObject (JSONObject jsonObject) {
        Classification newClassification = new Classification();

        try {
            // Mode is read with getInt, so a missing key throws JSONException. The catch then
            // returns an object with every field left at its default.
            newClassification.mode = jsonObject.getInt("Mode");

            if (jsonObject.has("OrientationChanged")) {
                newClassification.orientationChanged = jsonObject.getBoolean("OrientationChanged");
            }

            if (jsonObject.has("PresentationChanged")) {
                newClassification.presentationChanged = jsonObject.getBoolean("PresentationChanged");
            }

            JSONObject typeJSONObject = jsonObject.getJSONObject("Type");
            if (typeJSONObject != null) {
                newClassification.type = Type.initWithJsonObject(typeJSONObject);
            }

        } catch (JSONException jse) {
            // nop
        }

        return newClassification;
    }
}
