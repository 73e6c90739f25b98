/*
 * Deletes a processed document instance, named by the id given to the constructor, by sending a
 * background DELETE to the document path of the id endpoint. doInBackground records the HTTP
 * status. It also records the status text, or the body when the server answers 204, or an
 * exception message on failure. onPostExecute only tells the listener whether the stored status is
 * 204.
 */
package com.norrilin.acuantmobilesdk.internal.network;

import com.norrilin.acuantmobilesdk.DeleteListener;
import com.norrilin.acuantmobilesdk.internal.auth.BasicAuthEncoder;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DeleteInstanceTask extends UploadTask {
    private String instanceId = null;
    private DeleteListener listener = null;

    public DeleteInstanceTask(String id, Credential credential, DeleteListener l)
    {
        this.instanceId = id;
        this.credential = credential;
        this.listener = l;
    }

    protected String executeDelete(Object[] params){
        java.net.HttpURLConnection urlCon;

        try {
            // The id is appended to the path unencoded; a null id becomes the literal text null.
            java.net.URL url = new java.net.URL(credential.endpoints.idEndpoint + "/AssureIDService/Document/" + instanceId);
            urlCon = (java.net.HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlCon.setRequestMethod("DELETE");
            urlCon.setRequestProperty("Authorization", BasicAuthEncoder.basicAuthHeader(credential.username, credential.password));
            urlCon.setRequestProperty("Cache-Control","no-cache");
            urlCon.addRequestProperty("Cache-Control","max-age=0");
            urlCon.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlCon.setUseCaches(false);
            urlCon.setReadTimeout(60000);
            urlCon.setConnectTimeout(60000);
            // No body is written, so getResponseCode is what actually sends the request.
            responseCode = urlCon.getResponseCode();
            responseMessage = urlCon.getResponseMessage();
            // 204 is the only status treated as success; any other status keeps the server's
            // status text in responseMessage.
            if (responseCode == 204) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                responseMessage = response.toString();
                return null;
            }


        } catch (Exception e) {
            // The listener's answer then depends only on responseCode, which is assigned only once
            // getResponseCode has returned.
            responseMessage = e.getMessage();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeDelete(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if(listener!=null){
            // The response text gathered above is not passed on; the listener receives only true
            // or false.
            listener.instanceDeleted(responseCode==204 ? true : false);
        }
    }
}
