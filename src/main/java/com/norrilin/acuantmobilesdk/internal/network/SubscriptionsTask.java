/*
 * Fetches the subscriptions available to a client with a background GET to the subscriptions path
 * of the given endpoint. The client id and secret form a Basic authorization header. The status
 * code, together with the body on 200, the status text or an exception message, is stored and
 * passed to the listener in onPostExecute. The listener is supplied through setListener, not the
 * constructor, and onPostExecute calls it unconditionally, so it must be set before the task
 * finishes.
 */
package com.norrilin.acuantmobilesdk.internal.network;

import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Formatter;

public class SubscriptionsTask extends AsyncTask{

    private String clientId;
    private String clientSecret;
    /**
     * %s is replaced by the endpoint as given, so an endpoint ending in a slash produces a double
     * slash.
     */
    private String urlFormat = "%s/AssureIDService/subscriptions";
    private String endpoint;
    private String accessToken;
    private String responseMessage = null;
    /**
     * Remains -1 when no response arrives, for example when the connection fails.
     */
    private int responseCode = -1;
    private ResultCallback2 listener;

    public SubscriptionsTask(String id, String secret, String accessToken, String endpoint)
    {
        clientId = id;
        clientSecret = secret;
        this.accessToken = accessToken;
        this.endpoint = endpoint;
    }

    public void setListener(ResultCallback2 result)
    {
        listener = result;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        java.net.HttpURLConnection urlCon = null;
        try {
            Formatter formatter = new Formatter();
            String amendedURL = formatter.format(urlFormat, endpoint).toString();

            String authnicateHeader = clientId + ":" + clientSecret;
            // NO_WRAP keeps the Base64 text on one line, as a header value needs. For example, id
            // abc with secret xyz encodes to YWJjOnh5eg==.
            String encoding = android.util.Base64.encodeToString(authnicateHeader.getBytes(), android.util.Base64.NO_WRAP);

            java.net.URL url = new java.net.URL(amendedURL);
            urlCon = (java.net.HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlCon.setRequestProperty("Authorization", "Basic " + encoding);
            urlCon.setRequestProperty("Accept", "application/json");
            urlCon.addRequestProperty("Cache-Control","no-cache");
            urlCon.addRequestProperty("Cache-Control","max-age=0");
            urlCon.setUseCaches(false);
            urlCon.setReadTimeout(60000);
            urlCon.setConnectTimeout(60000);
            // No request method is set, so HttpURLConnection sends a GET; a non-200 status leaves
            // the status text in responseMessage.
            responseCode = urlCon.getResponseCode();
            responseMessage = urlCon.getResponseMessage();
            if (responseCode == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();
                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    in.close();
                }
                responseMessage = response.toString();
                return null;
            }

        } catch (Exception e)
        {
            responseMessage = e.getMessage();
        } finally {
            // Runs whether the request succeeded, failed or returned early, so the connection is
            // always released.
            if (urlCon != null) {
                urlCon.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The arguments are message first and code second, the reverse of ResultCallback.
        listener.onResult(responseMessage, responseCode);
    }
}
