/*
 * Names sample JSON sources as string constants and reads a raw Android resource into a string.
 */
package com.welrozo.signmodule.app.embassy.util;

import android.content.Context;

import com.welrozo.signmodule.app.constantVars.C;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class JsonSamples {
    /**
     * These constants are names only; getJson takes a resource id, not one of these strings.
     */
    public static final String poa_verify_list = "poa_verify_list";
    public static final String poa_verify = "poa_verify";

    public static final String poa_form_grantor = "poa_form_grantor";
    public static final String poa_form_agent = "poa_form_agent";
    public static final String poa_request = "poa_request";
    public static final String poa_agent_powers = "poa_agent_powers";
    public static final String poa_agent_power_new = "poa_agent_power_new";
    public static final String poa_dates = "poa_dates";
    public static final String poacert = "poacert";


    /**
     * Reads the raw resource rawJson in chunks of 1024 characters, decodes it as UTF-8 and returns
     * the whole text. Any failure, such as an unknown resource id, is printed and returns null, so
     * callers must check the result.
     */
    public static String getJson(Context context, int rawJson) {
        String jsonString = null;
        try {
            InputStream resIs =context.getResources().openRawResource(rawJson);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            Reader reader = new BufferedReader(
                    new InputStreamReader(resIs, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            resIs.close();
            jsonString = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }


    public static int getJsonNameWithLanguage(String json) {

        String language = C.CurrentLanguage;
        json.hashCode();
        return -1;

    }
}
