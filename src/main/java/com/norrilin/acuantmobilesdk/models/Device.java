/*
 * Parses the capture device description from JSON: two reader-capability flags, a serial number
 * and a nested DeviceType built by DeviceType.initWithJsonObject. A null object returns null.
 */
package com.norrilin.acuantmobilesdk.models;

import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Device {

    public boolean hasContactlessChipReader;
    public boolean hasMagneticStripeReader;
    public String serialNumber;
    public DeviceType type;


    private Device () {}

    public static Device initWithJsonObject (JSONObject jsonObject) {
        Device newDevice = null;
        if (jsonObject != null) {
            newDevice = new Device();

            try {
                // The flags are read only when present, so absent keys leave false. A non-boolean
                // value throws, which skips the serial number and the type.
                if (jsonObject.has("HasContactlessChipReader")) {
                    newDevice.hasContactlessChipReader = jsonObject.getBoolean("HasContactlessChipReader");
                }

                if (jsonObject.has("HasMagneticStripeReader")) {
                    newDevice.hasMagneticStripeReader = jsonObject.getBoolean("HasMagneticStripeReader");
                }

                newDevice.serialNumber = ResponseUtils.optString(jsonObject, "SerialNumber");

                JSONObject typeJSONObject = ResponseUtils.optJSONObject(jsonObject, "Type");
                // The null check keeps type null when ResponseUtils.optJSONObject yields no
                // object.
                if (typeJSONObject != null) {
                    newDevice.type = DeviceType.initWithJsonObject(typeJSONObject);
                }
            } catch (JSONException jso) {
                // nop
            }
        }
        return newDevice;
    }

}
