/*
 * Creates a document instance on the ID service by POSTing a JSON description of the device and
 * subscription to the Document/Instance endpoint, then hands the outcome to a ServiceCallback.
 * doInBackground runs createInstance on a worker thread. That run leaves the status code and
 * either the response body or an error message in the inherited responseCode and responseMessage
 * fields. onPostExecute then passes both to onFrontUploadResult. The value returned from the
 * background step is always null, so those two fields are the only channel between the two steps.
 */
package com.norrilin.acuantmobilesdk.internal.network;

import android.os.Build;

import com.norrilin.acuantmobilesdk.internal.auth.BasicAuthEncoder;
import com.norrilin.acuantmobilesdk.models.CardType;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.norrilin.acuantmobilesdk.models.IdOptions;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class CreateDocumentTask extends UploadTask {

    /**
     * Receives the outcome in onPostExecute; it must be non-null, or the final callback call
     * throws on the main thread.
     */
    private ServiceCallback callback;
    private CardType cardType;
    private IdOptions idOptions;

    /**
     * Assembles url and function references in order to perform CreateDocument service calls
     *
     * @param cardType   the type of ID being processed
     * @param idOptions  holds all options that the user can customize regarding options about the processing of this ID
     * @param credential holds all parameters necessary for establishing a connection to the servers
     * @param callback   a callback that will trigger an onFrontUpload event
     */
    public CreateDocumentTask(CardType cardType, IdOptions idOptions, Credential credential,
                              ServiceCallback callback) {
        this.cardType = cardType;
        this.credential = credential;
        this.callback = callback;
        this.idOptions = idOptions;
    }


    // The params are not used
    protected String createInstance(Object[] params) {
        try {

            // The request body is built by string concatenation. Manufacturer, model and serial
            // come from android.os.Build, and SubscriptionId comes from the credential; every
            // other setting is a constant.
            String jsonData = "{" +
                    "\"AuthenticationSensitivity\": 0," +
                    "\"ClassificationMode\": 0," +
                    "\"Device\": {" +
                    "\"HasContactlessChipReader\": false," +
                    "\"HasMagneticStripeReader\": false," +
                    "\"SerialNumber\": \"" + Build.SERIAL + "\"," +
                    "\"Type\": {" +
                    "\"Manufacturer\": \"" + Build.MANUFACTURER + "\"," +
                    "\"Model\": \"" + Build.MODEL + "\"," +
                    "\"SensorType\": 3" +
                    "}" +
                    "}," +
                    "\"ImageCroppingExpectedSize\": 1," +
                    "\"ImageCroppingMode\": 0," +
                    "\"ManualDocumentType\": null," +
                    "\"ProcessMode\": 1," +
                    "\"SubscriptionId\": \"" + credential.subscription + "\"" +
                    "}";

            // The path is appended directly to idEndpoint, so an endpoint E gives
            // E/AssureIDService/Document/Instance.
            String url = credential.endpoints.idEndpoint + "/AssureIDService/Document/Instance";
            // The Firebase Performance wrapper returns an instrumented connection so the request
            // is measured. The cast to HttpURLConnection is what allows setRequestMethod and the
            // response accessors below.
            final URLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                    new URL(url).openConnection());

            urlConnection.setRequestProperty("Authorization",
                    BasicAuthEncoder.basicAuthHeader(
                            credential.username, credential.password));
            // setRequestProperty replaces any earlier Cache-Control value and addRequestProperty
            // then appends a second one, so both no-cache and max-age=0 are sent.
            urlConnection.setRequestProperty("Cache-Control", "no-cache");
            urlConnection.addRequestProperty("Cache-Control", "max-age=0");
            urlConnection.setRequestProperty("Content-Type",
                    "application/json; charset=UTF-8");
            urlConnection.setUseCaches(false);
            // Both limits are 60000 ms. A connect or read that stalls for 60 s throws and ends up
            // in the catch block.
            urlConnection.setReadTimeout(60000);
            urlConnection.setConnectTimeout(60000);
            ((HttpURLConnection) urlConnection).setRequestMethod("POST");
            outputStream = urlConnection.getOutputStream();
            writer = new PrintWriter(
                    new OutputStreamWriter(outputStream, charset), true);
            // The body bytes use the inherited charset field.
            byte[] bytes = jsonData.getBytes(charset);

            outputStream.write(bytes, 0, bytes.length);
            outputStream.flush();

            // getResponseCode completes the request and waits for the status line. responseMessage
            // first holds the status text, such as Created or Bad Request.
            responseCode = ((HttpURLConnection) urlConnection).getResponseCode();
            responseMessage = ((HttpURLConnection) urlConnection).getResponseMessage();


            // Only 201 Created has its body read, and the body replaces the status text.
            // ImageProcessingWorkflow treats this body as the quoted instance id. Any other code
            // leaves the status text for the callback.
            if (responseCode == 201) {
                InputStream is;

                is = urlConnection.getInputStream();
                StringBuffer buf = new StringBuffer();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));

                String line = null;
                // readLine drops line breaks, so a multi-line body is joined into one string.
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                }
                reader.close();
                responseMessage = buf.toString();


            }

        } catch (Exception e) {
            // Any failure, such as a timeout or a malformed URL, stores only the exception
            // message. responseCode keeps whatever value it already held.
            responseMessage = e.getMessage();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return createInstance(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground, for success and failure alike.
        callback.onFrontUploadResult(responseCode, responseMessage);
    }
}
