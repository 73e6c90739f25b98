/*
 * Uploads one document side image as a background AsyncTask and passes the HTTP outcome to a
 * ServiceCallback. doInBackground runs uploadImage. That method POSTs the bitmap as a JPEG at
 * quality 90 with basic authentication, and stores responseCode and responseMessage in the
 * inherited UploadTask fields. onPostExecute then passes side, code and message to
 * onBackUploadResult on the main thread. On 201 the message becomes the response body. On any
 * exception it becomes the exception message.
 */
package com.norrilin.acuantmobilesdk.internal.network;

import android.graphics.Bitmap;

import com.norrilin.acuantmobilesdk.internal.auth.BasicAuthEncoder;
import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;
import com.norrilin.acuantmobilesdk.models.CardAtributes;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.norrilin.acuantmobilesdk.models.IdOptions;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUploadTask extends UploadTask {

    private CardAtributes cardAttributes;

    private Bitmap bitmap;
    private int side;
    private String documentId;
    private ServiceCallback listener;

    public ImageUploadTask(IdOptions options, int side, String documentId, Bitmap bitmap, Credential cred, ServiceCallback listener) {
        this.cardAttributes = options.cardAttributes;
        this.bitmap = bitmap;
        this.side = side;
        this.documentId = documentId;
        this.credential = cred;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return uploadImage(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Called after uploadImage for every side, whatever the outcome. listener must be
        // non-null.
        listener.onBackUploadResult(this.side, this.responseCode, this.responseMessage);
    }

    protected String uploadImage(Object[] params) {
        try {
            jpegQuality = 90;

            // The URL is built from the credential's ID endpoint, the document id and the side.
            // Firebase Performance instrumentation wraps the connection for network tracing.
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(credential.endpoints.idEndpoint + "/AssureIDService/Document/" + this.documentId + "/Image?side=" + side + "&light=0").openConnection());
            con.setRequestMethod("POST");
            String basicAuth = BasicAuthEncoder.basicAuthHeader(credential.username, credential.password);
            con.setRequestProperty("Authorization", basicAuth);

            // Setting a Cache-Control value and then adding a second one sends both values.
            con.setRequestProperty("Cache-Control", "no-cache");
            con.addRequestProperty("Cache-Control", "max-age=0");
            con.setRequestProperty("Content-Type", "image/jpeg");

            con.setUseCaches(false);
            con.setReadTimeout(60000);
            con.setConnectTimeout(60000);

            outputStream = con.getOutputStream();
            writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);

            // With a null bitmap the POST goes out with an empty body.
            if (null != bitmap) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // The compressed bytes pass through ResponseUtils.setJpegDpi with 150, and the
                // returned array is what gets sent.
                byteArray = ResponseUtils.setJpegDpi(byteArray, 150);
                outputStream.write(byteArray, 0, byteArray.length);
                outputStream.flush();
            }

            // Reading the status completes the request. From here, responseCode stops being -1.
            responseCode = con.getResponseCode();
            responseMessage = con.getResponseMessage();

            // Only 201 has its body read. Any other code keeps the HTTP reason phrase as the
            // message.
            if (responseCode == 201) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    String inputLine = "";
                    while ((inputLine = reader.readLine()) != null) {
                        stringBuffer.append(inputLine);
                    }
                } finally {
                    reader.close();
                    con.disconnect();
                }
                // The body lines are joined without separators.
                responseMessage = stringBuffer.toString();
            }
        }
        catch (Exception e) {
            // If the failure came before a status was read, responseCode remains -1.
            responseMessage = e.getMessage();
        }

        // Results travel through the responseCode and responseMessage fields, not through the
        // return value.
        return null;
    }

}
