/*
 * Fetches a document from the ID service with an authenticated GET on Document/{documentId} and
 * passes the outcome to an UploadCallback. requestDocument runs on a worker thread and leaves the
 * status code and either the body or an error message in the inherited responseCode and
 * responseMessage fields. onPostExecute forwards those fields to onImageDataResult.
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

public class GetDocumentTask extends UploadTask {

    private UploadCallback listener;
    /**
     * Concatenated into the path as-is; a null id produces the literal path segment null.
     */
    private String documentId = null;

    public GetDocumentTask(String docId, Credential credential,
                               UploadCallback callback) {
        this.documentId = docId;
        this.credential = credential;
        this.listener = callback;

    }


    protected String requestDocument(Object []params) {
        try {

            String instanceURL = credential.endpoints.idEndpoint + "/AssureIDService/Document/" + documentId;

            final URLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                    new URL(instanceURL).openConnection());
            urlConnection.setRequestProperty("Authorization",
                    BasicAuthEncoder.basicAuthHeader(
                            credential.username, credential.password));
            urlConnection.setRequestProperty("Cache-Control", "no-cache");
            urlConnection.addRequestProperty("Cache-Control", "max-age=0");

            urlConnection.setRequestProperty("Content-Type",
                    "application/json; charset=UTF-8");
            urlConnection.setUseCaches(false);
            urlConnection.setReadTimeout(60000);
            urlConnection.setConnectTimeout(60000);
            ((HttpURLConnection) urlConnection).setRequestMethod("GET");

            responseCode = ((HttpURLConnection) urlConnection).getResponseCode();
            responseMessage = ((HttpURLConnection) urlConnection).getResponseMessage();

            // Only 200 OK has its body read. Other codes pass on the HTTP status text instead, for
            // example Not Found.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is;
                is = urlConnection.getInputStream();
                StringBuffer buf = new StringBuffer();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));
                String line = null;
                // readLine strips line terminators, so the lines are joined without breaks.
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                }
                reader.close();

                responseMessage = buf.toString();
            }
        } catch (Exception e) {
            // On an exception only its message is kept; responseCode is left as it was before the
            // call.
            responseMessage = e.getMessage();
        }
        return null;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return requestDocument(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Called after every run, whether it succeeded or failed, so the listener must handle
        // codes other than 200 and error messages in place of a body.
        listener.onImageDataResult(responseCode, responseMessage);

    }

}
