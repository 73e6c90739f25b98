/*
 * Sends image data, held as a String, to a document instance with an authenticated POST to
 * Document/{documentId}/Data?type=0, and reports the result to an UploadCallback. uploadImage runs
 * on a worker thread and keeps the status and either the body or an error message in the inherited
 * responseCode and responseMessage. Its finally block releases the writer, the stream and the
 * connection. onPostExecute then hands the pair to the listener.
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

public class UploadImageTask extends UploadTask {

    private UploadCallback listener;
    private String documentId;
    private String imageData;

    /**
     * Upload image task.
     *
     * @param documentId the id from the result in createDocument service call
     * @param imageData  the image data suitable for upload.
     * @param credential holds the endpoints and login used for the request
     * @param callback   the callback
     */
    public UploadImageTask(String documentId, String imageData, Credential credential,
                           UploadCallback callback) {
        this.documentId = documentId;
        this.imageData = imageData;
        this.credential = credential;
        this.listener = callback;
    }


    /**
     * Upload Image function
     *
     * @param params unused
     * @return always null; the result is kept in responseCode and responseMessage
     */

    protected String uploadImage(Object[] params) {

        // Kept outside the try so the finally block can disconnect it after any failure.
        URLConnection urlConnection = null;
        try {

            // This is the same Data?type=0 path the barcode upload uses. documentId comes from the
            // create-instance response.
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


            // A null imageData posts an empty body; the server's reply then sets the code.
            if (imageData != null) {
                // String.getBytes() encodes with the platform default charset rather than the
                // inherited charset field.
                byte[] bytes = imageData.getBytes();
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
            }

            // getResponseCode completes the request and can wait up to the 60 s read timeout for
            // the reply.
            responseCode = ((HttpURLConnection) urlConnection).getResponseCode();
            responseMessage = ((HttpURLConnection) urlConnection).getResponseMessage();

            // Only 201 bodies are read, with line breaks dropped as the lines are joined. Other
            // codes leave the status text in responseMessage.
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
            // A failure keeps only the exception message; responseCode is not changed here.
            responseMessage = e.getMessage();

        } finally {
            // Each close has its own try, so a failing writer close still lets the stream close
            // run. Errors from either are ignored.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
            // Disconnect runs whether the upload succeeded, failed or threw.
            if (urlConnection != null) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        }
        return null;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return uploadImage(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        listener.onBarcodeUploadResult(responseCode, responseMessage);


    }

}
