/*
 * Parses a facial-match response from a JSON string, reading the score, match flag and transaction
 * id only when present. The error field is not set here.
 */
package com.norrilin.acuantmobilesdk.models;

import org.json.JSONException;
import org.json.JSONObject;

public class FacialMatchResult {
    public Error error;
    public Boolean isMatch;
    public int score;
    public String transactionId;

    /**
     * Text that is not a JSON object throws before the instance is made, so the method returns
     * null. A later type error instead returns the partly filled result.
     */
    public static FacialMatchResult initWithJSONString (String jsonString) {
        FacialMatchResult newFacialMatchResult = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            newFacialMatchResult = new FacialMatchResult();
            if (jsonObject.has("Score")) {
                newFacialMatchResult.score = jsonObject.getInt("Score");
            }
            if (jsonObject.has("IsMatch")) {
                newFacialMatchResult.isMatch = jsonObject.getBoolean("IsMatch");
            }
            if (jsonObject.has("TransactionId")) {
                newFacialMatchResult.transactionId = jsonObject.getString("TransactionId");
            }
        } catch (JSONException jse) {
            // nop
        }
        return newFacialMatchResult;
    }
}
