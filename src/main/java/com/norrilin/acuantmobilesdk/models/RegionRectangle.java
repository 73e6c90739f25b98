/*
 * Same fields and parsing as RegionOfInterest: height, width, x and y read from JSON behind a
 * private constructor.
 */
package com.norrilin.acuantmobilesdk.models;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionRectangle {
    public int height;
    public int width;
    public int x;
    public int y;
    private RegionRectangle() {}

    /**
     * A null json gives null, and missing keys stay 0. A JSONException stops reading at the
     * failing key. Because r is created before any key is read, the partly filled rectangle is
     * still returned.
     */
    public static RegionRectangle initWithJSONObject(JSONObject json) {
        RegionRectangle r = null;
        if(json != null) {
            try {
                r = new RegionRectangle();
                if(json.has("height")) {
                    r.height = json.getInt("height");
                }
                if(json.has("width")) {
                    r.width = json.getInt("width");
                }
                if(json.has("x")) {
                    r.x = json.getInt("x");
                }
                if(json.has("y")) {
                    r.y = json.getInt("y");
                }
            }catch (JSONException ex) {

            }
        }
        return r;
    }
}
