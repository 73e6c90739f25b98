/*
 * Static helpers for reading server responses. They decode Base64 images, read JSON fields with
 * fallback values instead of exceptions, write a resolution into JPEG bytes, and turn a wrapped
 * millisecond timestamp into a GMT date string. The methods share no state and can be called in
 * any order.
 */
package com.norrilin.acuantmobilesdk.internal.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtils {

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBitmap(String base64) {
        byte[] image = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Returns null both when the key is missing and when its value is not an array.
     */
    public static JSONArray tryGetJSONArray(JSONObject json, String key) {
        JSONArray array = null;
        try {
            array = json.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
        return array;
    }

    /**
     * Indexes 13 to 17 are the JFIF APP0 units and X/Y density fields, so this holds only when the
     * bytes start with the start-of-image marker followed directly by a JFIF APP0 segment.
     * Example: 300 dpi writes 0x01, 0x2C into each density pair, and values above 65535 lose their
     * high bits.
     */
    public static byte[] setJpegDpi(byte[] jpegData, int dpi)
    {
        if (jpegData != null && jpegData.length > 17)
        {
            jpegData[13] = (byte)1; //1= dpi, 0 = aspect ratio
            jpegData[14] = (byte)(dpi >> 8); //x resolution as short MSB
            jpegData[15] = (byte)(dpi & 0xFF); //x resolution as short LSB
            jpegData[16] = (byte)(dpi >> 8); //y resolution as short MSB
            jpegData[17] = (byte)(dpi & 0xFF); //y resolution as short LSB

        }

        return jpegData;
    }

    /**
     * A missing key and a value that fails conversion both give 0, so a real 0 cannot be told
     * apart from an absent field. The other opt methods below follow the same pattern with an
     * empty string, null and false.
     */
    public static int optInt(JSONObject json, String key){
        try{
            if(json.has(key)){
                return json.getInt(key);
            }
        }
        catch(JSONException ignored){

        }
        return 0;
    }

    /**
     * Expects the wrapped form such as /Date(0)/. Stripping leaves 0, which formats as 01-01-1970
     * in GMT. Any leftover non-digit, such as an offset suffix, makes parseLong throw
     * NumberFormatException.
     */
    public static String formatDate(String    dateJSON) {

        if (dateJSON == null || dateJSON.equalsIgnoreCase("null"))
            return null;
        dateJSON = dateJSON.replace("Date", "");
        dateJSON = dateJSON.replace(")", "");
        dateJSON = dateJSON.replace("(", "");
        dateJSON = dateJSON.replace("/","");
        if (dateJSON != null) {
            Long timeStamp = Long.parseLong(dateJSON);
            Date time = new Date((long) timeStamp);
            SimpleDateFormat ft = new SimpleDateFormat("MM-dd-yyyy");
            ft.setTimeZone(TimeZone.getTimeZone("GMT"));
            return ft.format(time);
        } else {
            return null;
        }
    }

    public static String optString(JSONObject json, String key){
        try{
            if(json.has(key)){
                return json.getString(key);
            }
        }
        catch(JSONException ignored){

        }
        return "";
    }

    public static JSONObject optJSONObject(JSONObject json, String key){
        try{
            if(json.has(key)){
                return json.getJSONObject(key);
            }
        }
        catch(JSONException ignored){

        }
        return null;
    }

    public static JSONArray optJSONArray(JSONObject json, String key){
        try{
            if(json.has(key)){
                return json.getJSONArray(key);
            }
        }
        catch(JSONException ignored){

        }
        return null;
    }

    public static boolean optBoolean(JSONObject json, String key){
        try{
            if(json.has(key)){
                return json.getBoolean(key);
            }
        }
        catch(JSONException ignored){
        }
        return false;
    }
}
