/*
 * Reads a device's manufacturer, model and integer sensor type from JSON into a DeviceType; Device
 * calls this for its nested Type object.
 */
package com.norrilin.acuantmobilesdk.models;

import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;

import org.json.JSONObject;

public class DeviceType {
    public String manufacturer;
    public String model;
    public int sensorType;

    private DeviceType () {}

    public static DeviceType initWithJsonObject (JSONObject jsonObject) {
        DeviceType newDeviceType = null;

        // A null object returns null.
        if (jsonObject != null) {
            newDeviceType = new DeviceType();

            newDeviceType.manufacturer = ResponseUtils.optString(jsonObject, "Manufacturer");
            newDeviceType.model = ResponseUtils.optString(jsonObject, "Model");

            // sensorType stays 0 when the key is absent.
            if (jsonObject.has("SensorType")) {
                newDeviceType.sensorType = ResponseUtils.optInt(jsonObject, "SensorType");
            }
        }
        return newDeviceType;
    }
}
