/*
 * Deletes a medical card record by sending a background DELETE to the MedicalCard path of the
 * health insurance endpoint, naming the instance and subscription in the query string.
 * doInBackground stores the HTTP status and either the status text, the body on 204, or an
 * exception message. onPostExecute reports to the listener only whether the stored status is 204.
 */
package com.norrilin.acuantmobilesdk.internal.network;

import com.norrilin.acuantmobilesdk.DeleteListener;
import com.norrilin.acuantmobilesdk.internal.auth.BasicAuthEncoder;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DeleteMedicalCardTask extends UploadTask {

    private String instanceId = null;
    private DeleteListener listener = null;

    public DeleteMedicalCardTask(String id, Credential credential, DeleteListener l)
    {
        this.instanceId = id;
        this.credential = credential;
        this.listener = l;
    }

    protected String executeDeleteMedicalCard(Object[] params){
        java.net.HttpURLConnection urlCon;
        try {
            // Both values are concatenated into the query unencoded. For example, instance abc
            // with subscription s1 gives instanceId=abc&subscriptionId=s1, and a null value is
            // sent as the text null.
            String query = "instanceId=" + instanceId + "&subscriptionId=" + credential.subscription;
            String amendedURL = credential.endpoints.healthInsuranceEndpoint + "/MedicalCard?" + query;

            java.net.URL url = new java.net.URL(amendedURL);
            urlCon = (java.net.HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlCon.setRequestMethod("DELETE");
            urlCon.setRequestProperty("Authorization", BasicAuthEncoder.basicAuthHeader(credential.username, credential.password));
            urlCon.setRequestProperty("Cache-Control", "no-cache");
            urlCon.addRequestProperty("Cache-Control", "max-age=0");
            urlCon.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlCon.setUseCaches(false);
            urlCon.setReadTimeout(60000);
            urlCon.setConnectTimeout(60000);
            // With no request body, this call is what sends the DELETE.
            responseCode = urlCon.getResponseCode();
            responseMessage = urlCon.getResponseMessage();
            // Only 204 counts as success; other statuses leave the server's status text in
            // responseMessage.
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
            // Exceptions end up only as message text. If getResponseCode had already returned, the
            // listener still sees the status it stored.
            responseMessage = e.getMessage();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeDeleteMedicalCard(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if(listener!=null){
            // The listener receives only true or false; the text gathered above is not passed on.
            listener.instanceDeleted(responseCode==204 ? true : false);
        }
    }
}
