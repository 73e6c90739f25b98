/*
 * Sends barcode text to an existing document instance with an authenticated POST to
 * Document/{documentId}/Data?type=0, then reports to a ServiceCallback. uploadBarcode runs on a
 * worker thread and stores the status and either the body or an error message in the inherited
 * responseCode and responseMessage. Its finally block always closes the streams and disconnects.
 * onPostExecute forwards the pair to onBarcodeUploadResult, where ImageProcessingWorkflow moves on
 * to the card data request after a 201.
 */
package com.norrilin.acuantmobilesdk.internal.network;

import com.norrilin.acuantmobilesdk.internal.auth.BasicAuthEncoder;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UploadBarcodeTask extends UploadTask {

    private ServiceCallback callback;
    private String documentId;
    private String barcodeData;

    /**
     * Upload the barcode string, if the barcode was present.
     *
     * @param documentId the id saved from createDocument service call result
     * @param barcodeData  this is the data of the barcode to validate
     * @param credential holds the endpoints and login used for the request
     * @param callback  the callback
     */
    public UploadBarcodeTask(String documentId, String barcodeData, Credential credential, ServiceCallback callback) {
        this.documentId = documentId;
        this.barcodeData = barcodeData;
        this.callback = callback;
        this.credential = credential;
    }

   /**
     * Will upload the barcode data
     *
     */
    protected String uploadBarcode(Object[] params) {
        // Declared outside the try so the finally block can still disconnect it after a failure.
        URLConnection urlConnection = null;
        try {

            // documentId is the instance id returned by the create-instance call, concatenated
            // as-is.
            String instanceURL = credential.endpoints.idEndpoint + "/AssureIDService/Document/" + documentId + "/Data?type=0";

            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                    new URL(instanceURL).openConnection());
            ((HttpURLConnection) urlConnection).setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization",
                    BasicAuthEncoder.basicAuthHeader(
                            credential.username, credential.password));
            urlConnection.setRequestProperty("Cache-Control", "no-cache");
            urlConnection.addRequestProperty("Cache-Control", "max-age=0");
            urlConnection.setRequestProperty("Content-Type",
                    "image/jpeg");
            urlConnection.setUseCaches(false);
            urlConnection.setReadTimeout(60000);
            urlConnection.setConnectTimeout(60000);



            outputStream = urlConnection.getOutputStream();
            writer = new PrintWriter(
                    new OutputStreamWriter(outputStream, charset), true);

            // A null barcode sends the POST with an empty body instead of failing here.
            if (barcodeData != null) {
                // getBytes with no argument uses the platform default charset, not the inherited
                // charset field.
                byte[] bytes = barcodeData.getBytes();
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
            }

            responseCode = ((HttpURLConnection) urlConnection).getResponseCode();
            responseMessage = ((HttpURLConnection) urlConnection)
                    .getResponseMessage();

            // Only 201 has its body read. Otherwise responseMessage keeps the HTTP status text.
            if (responseCode == 201) {

                InputStream is;
                is = urlConnection.getInputStream();
                StringBuffer buf = new StringBuffer();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                }
                reader.close();
                responseMessage = buf.toString();
            }
        } catch (Exception e) {
            // Only the message survives a failure; responseCode keeps its earlier value.
            responseMessage = e.getMessage();
        } finally {
            // The writer wraps outputStream, so closing it also closes the stream. Errors from
            // either close are ignored so they cannot replace the stored result.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception ignored) {
            }
            // Releases the connection whether the request succeeded, failed or threw.
            if (urlConnection != null) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadBarcode(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Runs on the main thread after uploadBarcode, whatever the outcome.
        callback.onBarcodeUploadResult(responseCode, responseMessage);

    }

}
