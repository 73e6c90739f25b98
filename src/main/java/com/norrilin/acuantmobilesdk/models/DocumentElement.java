/*
 * Parses one document element from JSON: an integer element code, the id, image reference and key
 * strings, and an optional rectangle built by RegionRectangle.initWithJSONObject. A null object
 * returns null.
 */
package com.norrilin.acuantmobilesdk.models;

import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;

import org.json.JSONObject;

public class DocumentElement {

    public int documentElement;
    public String Id;
    public String imageReference;
    public String key;
    public RegionRectangle rectangle;


    private DocumentElement () {}

    public static DocumentElement initWithJSONObject (JSONObject jsonObject) {
        DocumentElement newDocumentElement = null;
        if (jsonObject != null) {
            newDocumentElement = new DocumentElement();
            // documentElement stays 0 when the key is absent.
            if (jsonObject.has("DocumentElement")) {
                newDocumentElement.documentElement = ResponseUtils.optInt(jsonObject, "DocumentElement");
            }
            newDocumentElement.Id = ResponseUtils.optString(jsonObject, "Id");
            newDocumentElement.imageReference = ResponseUtils.optString(jsonObject, "ImageReference");
            newDocumentElement.key = ResponseUtils.optString(jsonObject, "Key");

            // rectangle stays null both when Rectangle is absent and when optJSONObject yields no
            // object for it, so callers must null-check it.
            if (jsonObject.has("Rectangle")) {
                JSONObject rectangleJSONObject = ResponseUtils.optJSONObject(jsonObject, "Rectangle");
                if (rectangleJSONObject != null) {
                    newDocumentElement.rectangle = RegionRectangle.initWithJSONObject(rectangleJSONObject);
                }
            }
        }
        return newDocumentElement;
    }
}
