/*
 * Reads a person's biographic summary from JSON: age and gender as integers, birth and expiration
 * dates passed through ResponseUtils.formatDate, plus the full name and photo strings.
 */
package com.norrilin.acuantmobilesdk.models;

import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Biographic {
    public int age;
    public String birthDate;
    public String expirationDate;
    public String fullName;
    public int gender;
    public String photo;

    private Biographic () {}

    /**
     * The argument must not be null, because jsonObject.has is called on it without a check.
     */
    public static Biographic initWithJsonObject (JSONObject jsonObject) {

        Biographic newBiographic = new Biographic();

        try {

            if (jsonObject.has("Age")) {
                newBiographic.age = jsonObject.getInt("Age");
            }

            newBiographic.birthDate = ResponseUtils.formatDate(ResponseUtils.optString(jsonObject, "BirthDate"));
            newBiographic.expirationDate = ResponseUtils.formatDate(ResponseUtils.optString(jsonObject, "ExpirationDate"));
            newBiographic.fullName = ResponseUtils.optString(jsonObject, "FullName");

            if (jsonObject.has("Gender")) {
                newBiographic.gender = ResponseUtils.optInt(jsonObject, "Gender");
            }

            if (jsonObject.has("Photo")) {
                newBiographic.photo = ResponseUtils.optString(jsonObject, "Photo");
            }

        } catch (JSONException jse) {
            jse.printStackTrace();
        }
        return newBiographic;
    }
}
