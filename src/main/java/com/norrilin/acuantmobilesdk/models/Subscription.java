/*
 * Parses a subscription description from a JSON object into public fields through one static
 * factory. Boolean and integer keys are read only when present, so missing ones keep false or 0.
 * Id and Name go through ResponseUtils.optString.
 */
package com.norrilin.acuantmobilesdk.models;

import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Subscription
{
    public String Id;
    public boolean isActive;
    public boolean isDevelopment;
    public boolean isTrial;
    public String name;
    public boolean storePII;
    public int documentProcessMode;

    private Subscription(){}

    /**
     * json must be non-null, because json.has is called on it directly and a NullPointerException
     * is not caught. Keys are read in the order DocumentProcessMode, Id, IsActive, IsDevelopment,
     * IsTrial, Name, StorePII. A wrongly typed value throws a JSONException, which is swallowed,
     * so every later field keeps its default while a Subscription is still returned.
     */
    public static Subscription initWithJsonObject(JSONObject json)
    {
        Subscription sub  = new Subscription();

        try {
            if(json.has("DocumentProcessMode")) {
                sub.documentProcessMode = json.getInt("DocumentProcessMode");
            }

            sub.Id = ResponseUtils.optString(json, "Id");

            if(json.has("IsActive")) {
                sub.isActive = json.getBoolean("IsActive");
            }

            if(json.has("IsDevelopment")) {
                sub.isDevelopment = json.getBoolean("IsDevelopment");
            }

            if(json.has("IsTrial")) {
                sub.isTrial = json.getBoolean("IsTrial");
            }

            sub.name = ResponseUtils.optString(json, "Name");

            if(json.has("StorePII")) {
                sub.storePII = json.getBoolean("StorePII");
            }

        } catch (JSONException ex) {

        }

        return sub;
    }
}
