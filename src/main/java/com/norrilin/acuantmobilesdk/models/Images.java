/*
 * Wraps a JSON array of image objects as a list of AssureIDImage, each element built through
 * AssureIDImage.initWithJSONObject.
 */
package com.norrilin.acuantmobilesdk.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Images {
    public ArrayList<AssureIDImage> images;

    private Images() {
    }

    public static Images initWithJsonArray(JSONArray data) {
        Images images = null;
        try {
            // Null or empty input returns null, not an empty list; if getJSONObject throws for an
            // element, the catch returns the list filled up to that index.
            if (data != null && data.length() > 0) {
                images = new Images();
                images.images = new ArrayList<>();
                for (int i = 0; i < data.length(); ++i) {
                    images.images.add(AssureIDImage.initWithJSONObject(data.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            return images;
        }
        return images;
    }
}
