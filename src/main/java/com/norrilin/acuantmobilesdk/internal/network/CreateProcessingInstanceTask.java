package com.norrilin.acuantmobilesdk.internal.network;

import android.os.Build;

import com.norrilin.acuantmobilesdk.internal.auth.BasicAuthEncoder;
import com.norrilin.acuantmobilesdk.internal.settings.CaptureSettings;
import com.norrilin.acuantmobilesdk.models.CardType;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.norrilin.acuantmobilesdk.models.IdOptions;
import com.norrilin.acuantmobilesdk.models.ProcessingMode;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Sends the same instance-creation POST as CreateDocumentTask, but here the cropping size and
 * process mode are derived from the card type and the options.
 */
public class CreateProcessingInstanceTask extends UploadTask {

    private UploadCallback listener;
    private CardType cardType;
    private IdOptions idOptions;
    private CaptureSettings processingConfig;

    /**
     * Establishes a connection to the servers and instantiates a processing instance for the given id
     *
     * @param cardType         the type of ID being processed
     * @param idOptions        holds all options that the user can customize regarding options about the processing of this ID
     * @param processingConfig settings that decide the processing mode when the default mode is requested
     * @param credential       holds all parameters necessary for establishing a connection to the servers
     * @param callback         a callback that will trigger an onFrontUpload event
     */
    public CreateProcessingInstanceTask(CardType cardType, IdOptions idOptions, CaptureSettings processingConfig,
                                        Credential credential, UploadCallback callback) {
        this.cardType = cardType;
        this.credential = credential;
        this.listener = callback;
        this.idOptions = idOptions;
        this.processingConfig = processingConfig;
    }

    /**
     * Main processing of the Processing Instance creation task
     *
     * @param params The params are not used
     * @return always null; the result is kept in responseCode and responseMessage
     */
    protected String createProcessingInstance(Object[] params) {
        try {
            // The expected cropping size is 3 for ID3, 2 for ID2 and 1 for anything else. A null
            // cardType also gives 1.
            int cropping = cardType == CardType.ID3 ? 3 : cardType == CardType.ID2 ? 2 : 1;
            // The process mode starts at 1. Default follows the capture settings: capture mode
            // gives 1, otherwise 2. Authentication gives 2, and any other mode keeps 1.
            int processingMode = 1;
            // idOptions must not be null, nor processingConfig in Default mode. Otherwise the
            // exception is caught and its message becomes responseMessage.
            if (idOptions.processingMode == ProcessingMode.Default)
                processingMode = processingConfig.isCaptureMode() ? 1 : 2;
            else if (idOptions.processingMode == ProcessingMode.Authentication)
                processingMode = 2;
            // For example, ID3 in Authentication mode sends "ImageCroppingExpectedSize": 3 and
            // "ProcessMode": 2. ID1 in Default capture mode sends 1 and 1.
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
                    "\"ImageCroppingExpectedSize\": " + cropping + "," +
                    "\"ImageCroppingMode\": 0," +
                    "\"ManualDocumentType\": null," +
                    "\"ProcessMode\": " + processingMode + "," +
                    "\"SubscriptionId\": \"" + credential.subscription + "\"" +
                    "}";

            String url = credential.endpoints.idEndpoint + "/AssureIDService/Document/Instance";
            final URLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                    new URL(url).openConnection());

            urlConnection.setRequestProperty("Authorization",
                    BasicAuthEncoder.basicAuthHeader(
                            credential.username, credential.password));
            // The first call replaces and the second appends, so both Cache-Control values go out.
            urlConnection.setRequestProperty("Cache-Control", "no-cache");
            urlConnection.addRequestProperty("Cache-Control", "max-age=0");
            urlConnection.setRequestProperty("Content-Type",
                    "application/json; charset=UTF-8");
            urlConnection.setUseCaches(false);
            urlConnection.setReadTimeout(60000);
            urlConnection.setConnectTimeout(60000);
            ((HttpURLConnection) urlConnection).setRequestMethod("POST");
            // Opening the output stream connects, so the method and headers above must come first.
            outputStream = urlConnection.getOutputStream();
            writer = new PrintWriter(
                    new OutputStreamWriter(outputStream, charset), true);
            // The body bytes use the charset field, the same one passed to the writer.
            byte[] bytes = jsonData.getBytes(charset);
            outputStream.write(bytes, 0, bytes.length);
            outputStream.flush();

            // This blocks until the reply arrives or the 60 s read timeout expires.
            responseCode = ((HttpURLConnection) urlConnection).getResponseCode();
            responseMessage = ((HttpURLConnection) urlConnection).getResponseMessage();

            // Creation succeeds with 201. The body, the new instance id, is read only then;
            // otherwise the status text stays.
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
            // Any failure, including a null option, ends here with the exception text, which may
            // be null.
            responseMessage = e.getMessage();

        }

        // The return value is always null; the outcome is in the fields.
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return createProcessingInstance(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // This runs after the background work finishes and reports the outcome as a front-upload
        // result.
        listener.onFrontUploadResult(responseCode, responseMessage);
    }
}
