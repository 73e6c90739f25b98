/*
 * A rectangle given by width, height and an x, y position. It can only be built through
 * initWithJSONObject.
 */
package com.norrilin.acuantmobilesdk.models;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionOfInterest
{
    //Width of the rectangle
    public int width;
    //Height of the rectangle
    public int height;
    public int x;
    public int y;

    private RegionOfInterest() {}

    /**
     * Returns null for a null json. Otherwise height, width, x and y are each read only if present
     * and left at 0 if missing. A non-integer value throws a JSONException, which is swallowed and
     * skips the keys after it. Example: {"width":"a","x":5} gives width 0 and x 0, because width
     * is read before x.
     */
    public static RegionOfInterest initWithJSONObject(JSONObject json) {
        RegionOfInterest r = null;
        if(json != null) {
            try {
                r = new RegionOfInterest();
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
            } catch (JSONException ex) {
            }
        }
        return r;
    }
}
