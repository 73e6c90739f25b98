/*
 * Requests the health insurance card data for an instance with a GET on the MedicalCard resource
 * of healthInsuranceEndpoint. The subscription and instance ids are passed as query parameters.
 * fetchHealthCard runs on a worker thread and leaves the status and either the JSON body or an
 * error message in the inherited responseCode and responseMessage. onPostExecute forwards them to
 * onImageDataResult, where ImageProcessingWorkflow parses a 200 body into a
 * HealthInsuranceCardResult.
 */
package com.norrilin.acuantmobilesdk.internal.network;

import com.norrilin.acuantmobilesdk.internal.auth.BasicAuthEncoder;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class GetHealthCardTask extends UploadTask {

    private ServiceCallback callback;
    private String instanceId = null;

    /**
     * Fetches the health card data of the given instance.
     *
     */
    public GetHealthCardTask(String instanceId, Credential credential,
                ServiceCallback callback) {
        this.instanceId = instanceId;
        this.credential = credential;
        this.callback = callback;
    }

   /**
     * Will get the health card data
     */
    protected String fetchHealthCard(Object[] params) {
        try {

            String parameters = "subscriptionId=" + credential.subscription + "&instanceId=" + instanceId;

            String url = credential.endpoints.healthInsuranceEndpoint + "/MedicalCard?" + parameters;
            final URLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                    new URL(url).openConnection());

            urlConnection.setRequestProperty("Authorization", BasicAuthEncoder.basicAuthHeader(credential.username, credential.password));
            urlConnection.setRequestProperty("Cache-Control", "no-cache");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            // Asks for a JSON reply, which is what onImageDataResult in the workflow parses on
            // success.
            urlConnection.setRequestProperty("Accept", "application/json; charset=utf-8");

            urlConnection.setUseCaches(false);
            urlConnection.setReadTimeout(60000);
            urlConnection.setConnectTimeout(60000);
            ((HttpURLConnection) urlConnection).setRequestMethod("GET");

            responseCode = ((HttpURLConnection) urlConnection).getResponseCode();
            responseMessage = ((HttpURLConnection) urlConnection).getResponseMessage();

            // The body is read only for 200. Any other code leaves the HTTP status text in
            // responseMessage.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is;
                is = urlConnection.getInputStream();
                StringBuffer buf = new StringBuffer();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                }
                reader.close();

                responseMessage = buf.toString();
            }
        } catch (Exception e) {
            // A failure keeps only the exception message, and responseCode stays unchanged.
            responseMessage = e.getMessage();

        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchHealthCard(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Runs on the main thread after the fetch, for success and failure alike.
        callback.onImageDataResult(responseCode, responseMessage);

    }

}
