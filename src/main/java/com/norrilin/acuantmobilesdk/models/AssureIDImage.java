/*
 * Parses one image description from JSON into an AssureIDImage. It reads four integers and two
 * booleans only when their keys exist, and three strings through ResponseUtils.optString. Absent
 * integer keys leave 0, while absent boolean keys leave the boxed Boolean fields null, so callers
 * can tell "not reported" apart from false.
 */
package com.norrilin.acuantmobilesdk.models;

import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AssureIDImage {

    public String Id;
    public int horizontalResolution;
    public Boolean isCropped;
    public Boolean isTampered;
    public int light;
    public String mimeType;
    public int side;
    public String uri;
    public int verticalResolution;


    private AssureIDImage () {}

    public static AssureIDImage initWithJSONObject (JSONObject jsonObject) {
        AssureIDImage newAssureIDImage = null;
        // A null object returns null.
        if (jsonObject != null) {
            newAssureIDImage = new AssureIDImage();
            // All reads share one try block. A value of the wrong type, such as a string under
            // HorizontalResolution, throws JSONException and every field after that point stays
            // unset, yet the partly filled object is still returned.
            try {
                if (jsonObject.has("HorizontalResolution")) {
                    newAssureIDImage.horizontalResolution = jsonObject.getInt("HorizontalResolution");
                }

                if (jsonObject.has("VerticalResolution")) {
                    newAssureIDImage.verticalResolution = jsonObject.getInt("VerticalResolution");
                }

                if (jsonObject.has("Side")) {
                    newAssureIDImage.side = jsonObject.getInt("Side");
                }

                if (jsonObject.has("Light")) {
                    newAssureIDImage.light = jsonObject.getInt("Light");
                }

                if (jsonObject.has("IsCropped")) {
                    newAssureIDImage.isCropped = jsonObject.getBoolean("IsCropped");
                }

                if (jsonObject.has("IsTampered")) {
                    newAssureIDImage.isTampered = jsonObject.getBoolean("IsTampered");
                }

                newAssureIDImage.Id = ResponseUtils.optString(jsonObject, "Id");
                newAssureIDImage.mimeType = ResponseUtils.optString(jsonObject, "MimeType");
                newAssureIDImage.uri = ResponseUtils.optString(jsonObject, "Uri");
            } catch (JSONException jso) {
                // nop
            }
        }
        return newAssureIDImage;
    }
}
