/*
 * Creates a credential for the configured subscription by POSTing to the /credentials path of the
 * frm endpoint in the background. The constructor stores the credential and callback.
 * doInBackground sends basic-auth headers built from the username and password, plus a JSON body
 * holding SubscriptionId when a subscription is set. It keeps the status code and either the body,
 * the status text or an exception message in inherited fields. onPostExecute then passes both to
 * the callback.
 */
package com.norrilin.acuantmobilesdk.internal.network;

import com.norrilin.acuantmobilesdk.internal.auth.BasicAuthEncoder;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import org.json.JSONObject;

public class CredentialCreateTask extends UploadTask {
    /**
     * May be null, in which case onPostExecute reports nothing.
     */
    ResultCallback callback = null;

    public CredentialCreateTask(Credential credential, ResultCallback callback)
    {
        this.credential = credential;
        this.callback = callback;
    }

    protected String executeCreateCredential(Object[] params) {
        java.net.HttpURLConnection urlCon;
        BufferedReader in;

        try {
            java.net.URL url = new java.net.URL(credential.endpoints.frmEndpoint + "/credentials");
            // Firebase Performance wraps the connection so the request is recorded; it is still
            // driven as a plain HttpURLConnection.
            urlCon = (java.net.HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlCon.setRequestMethod("POST");
            // The header value is Basic followed by whatever BasicAuthEncoder returns for the
            // username and password.
            urlCon.setRequestProperty("Authorization", "Basic " + BasicAuthEncoder.basicAuthHeader(credential.username, credential.password));
            urlCon.setRequestProperty("Cache-Control","no-cache");
            urlCon.addRequestProperty("Cache-Control","max-age=0");
            urlCon.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlCon.setRequestProperty("Accept", "application/json; charset=utf-8");
            urlCon.setUseCaches(false);
            urlCon.setReadTimeout(60000);
            urlCon.setConnectTimeout(60000);
            // Getting the output stream connects the request, so every header must already be set
            // at this point.
            outputStream = urlCon.getOutputStream();
            writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                    true);


            // With no subscription, no body is written and the POST is sent empty.
            if(credential.subscription != null && credential.subscription != null)
            {
                JSONObject obj = new JSONObject();
                obj.put("SubscriptionId", credential.subscription);

                byte[] t = obj.toString().getBytes();
                outputStream.write(t,0,t.length);
                outputStream.flush();

            }

            // getResponseCode sends the request and waits up to the 60-second timeouts. On any
            // status but 200, responseMessage keeps the server's status text.
            responseCode = urlCon.getResponseCode();
            responseMessage = urlCon.getResponseMessage();

            // Only a 200 replaces the status text with the body, whose lines are joined without
            // separators.
            if (responseCode == 200) {
                in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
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

        } catch (Exception e) {
            // Any failure, whether a bad URL, timeout or JSON error, is reported as its message,
            // and responseCode keeps whatever value it already had.
            responseMessage = e.getMessage();

        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeCreateCredential(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The callback gets the raw status and text and must tell success from failure itself.
        if(callback!=null)callback.onResult(responseCode, responseMessage);
    }
}
