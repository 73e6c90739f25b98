/*
 * Does the same upload as ImageUploadTask, but chooses the JPEG quality and the DPI written into
 * the image from capture settings and card attributes, and reports to an UploadCallback. Quality
 * is 70 in capture mode and 90 otherwise. DPI is 300 for ID3 cards. For ID2 cards with a nonzero
 * cardWidth, it is the image's longer side divided by the card width. Otherwise it is 600. The
 * outcome reaches onPostExecute through the inherited responseCode and responseMessage fields.
 */
package com.norrilin.acuantmobilesdk.internal.network;

import android.graphics.Bitmap;

import com.norrilin.acuantmobilesdk.internal.auth.BasicAuthEncoder;
import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;
import com.norrilin.acuantmobilesdk.internal.settings.CaptureSettings;
import com.norrilin.acuantmobilesdk.models.CardAtributes;
import com.norrilin.acuantmobilesdk.models.CardType;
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

public class ScaledImageUploadTask extends UploadTask {

    private CaptureSettings settings;
    private CardAtributes cardAttributes;

    private Bitmap bitmap;
    private int side;
    private String documentId;
    private UploadCallback listener;

    public ScaledImageUploadTask(IdOptions options, CaptureSettings settings, int side, String documentId, Bitmap bitmap, Credential cred, UploadCallback listener) {
        this.cardAttributes = options.cardAttributes;
        this.bitmap = bitmap;
        this.side = side;
        this.documentId = documentId;
        this.credential = cred;
        this.listener = listener;
        this.settings = settings;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return uploadImage(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Runs on the main thread after uploadImage. listener must be non-null.
        listener.onBackUploadResult(this.side, this.responseCode, this.responseMessage);
    }


    protected String uploadImage(Object[] params) {
        try {
            jpegQuality = 90;
            // settings must be non-null. A null value throws inside the try and ends in the catch
            // below without sending anything.
            if (settings.isCaptureMode()) {
                jpegQuality = 70;
            }

            // This default applies to every card type other than ID3, and to ID2 when cardWidth is
            // 0, which avoids a division by zero.
            int defaultDpi = 600;

            // ID3 cards always get a fixed 300.
            if (cardAttributes.cardType == CardType.ID3) {
                defaultDpi = 300;
            } else if (cardAttributes.cardType == CardType.ID2 && cardAttributes.cardWidth != 0) {
                // DPI from the image's longer side over the card width
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int imageSize = width >= height ? width : height;

                // Truncated to an int. For example, a 3000x1900 bitmap with a cardWidth of 5 gives
                // 600. This branch reads the bitmap, so a null bitmap throws here and is caught
                // below.
                defaultDpi = (int) (imageSize / cardAttributes.cardWidth);
            }


            // Same endpoint, headers and timeouts as ImageUploadTask. Only quality and DPI differ.
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(credential.endpoints.idEndpoint + "/AssureIDService/Document/" + this.documentId + "/Image?side=" + side + "&light=0").openConnection());
            con.setRequestMethod("POST");
            String basicAuth = BasicAuthEncoder.basicAuthHeader(credential.username, credential.password);
            con.setRequestProperty("Authorization", basicAuth);

            con.setRequestProperty("Cache-Control", "no-cache");
            con.addRequestProperty("Cache-Control", "max-age=0");
            con.setRequestProperty("Content-Type", "image/jpeg");
            con.setUseCaches(false);
            con.setReadTimeout(60000);
            con.setConnectTimeout(60000);

            outputStream = con.getOutputStream();
            writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);

            // With a null bitmap the body is empty, but the ID2 branch above would already have
            // thrown.
            if (null != bitmap) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // The DPI chosen above is applied to the JPEG bytes through
                // ResponseUtils.setJpegDpi before they are sent.
                byteArray = ResponseUtils.setJpegDpi(byteArray, defaultDpi);
                outputStream.write(byteArray, 0, byteArray.length);
                outputStream.flush();
            }

            responseCode = con.getResponseCode();
            responseMessage = con.getResponseMessage();

            // Only 201 has its body read into responseMessage. Other codes keep the reason phrase.
            if (responseCode == 201) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    String inputLine = "";
                    while ((inputLine = reader.readLine()) != null) {
                        stringBuffer.append(inputLine);
                    }
                } finally {
                    // The nested finally disconnects even if closing the reader throws.
                    try {
                        reader.close();
                    } finally {
                        con.disconnect();
                    }
                }
                responseMessage = stringBuffer.toString();
            }
        }
        catch (Exception e) {
            // Any failure, including the null cases above, leaves the exception message as the
            // result, and responseCode stays -1 if no status was read.
            responseMessage = e.getMessage();
        }

        return null;
    }

}
