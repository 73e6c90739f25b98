/*
 * Sends two face bitmaps to the /facematch service of the frm endpoint and turns the answer into a
 * FacialMatchResult for the listener. doInBackground compresses both images to JPEG and
 * Base64-encodes them into a JSON body with Data and Settings objects. It posts that body and
 * stores the status, along with the body, status text or exception message, in inherited fields.
 * onPostExecute parses the body on 200. Otherwise it builds a result carrying
 * ERROR_CouldNotProcessFacialMatch, with code:message as the description.
 */
package com.norrilin.acuantmobilesdk.internal.network;

import android.graphics.Bitmap;
import android.util.Base64;

import com.norrilin.acuantmobilesdk.ErrorCodes;
import com.norrilin.acuantmobilesdk.FacialMatchListener;
import com.norrilin.acuantmobilesdk.internal.auth.BasicAuthEncoder;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.norrilin.acuantmobilesdk.models.Error;
import com.norrilin.acuantmobilesdk.models.FacialMatchData;
import com.norrilin.acuantmobilesdk.models.FacialMatchResult;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import org.json.JSONObject;

public class FacialMatchTask extends UploadTask {

    /**
     * When a subscription is set, both faceImageOne and faceImageTwo are compressed without a null
     * check, so both must be present.
     */
    FacialMatchData faceMatchData = null;
    FacialMatchListener listener = null;

    public FacialMatchTask(Credential credential, FacialMatchData data, FacialMatchListener listen)
    {
        this.credential = credential;
        this.faceMatchData = data;
        this.listener =listen;
    }


    protected String executeFaceMatch(Object[] params) {
        java.net.HttpURLConnection urlCon;
        BufferedReader in;

        try {
            java.net.URL url = new java.net.URL(credential.endpoints.frmEndpoint + "/facematch");
            urlCon = (java.net.HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlCon.setRequestMethod("POST");
            urlCon.setRequestProperty("Authorization", BasicAuthEncoder.basicAuthHeader(credential.username, credential.password));
            urlCon.setRequestProperty("Cache-Control","no-cache");
            urlCon.addRequestProperty("Cache-Control","max-age=0");
            urlCon.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlCon.setRequestProperty("Accept", "application/json; charset=utf-8");
            urlCon.setUseCaches(false);
            urlCon.setReadTimeout(60000);
            urlCon.setConnectTimeout(60000);
            // Getting the output stream connects the request, so all headers above must already be
            // in place.
            outputStream = urlCon.getOutputStream();
            writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                    true);


            // With no subscription, no body is sent and neither image is read.
            if(credential.subscription != null)
            {
                JSONObject SettingsObj = new JSONObject();
                SettingsObj.put("SubscriptionId", credential.subscription);

                JSONObject DataObj = new JSONObject();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The first image is encoded at JPEG quality 100 and the second at 50, so the
                // second is sent at lower quality.
                faceMatchData.faceImageOne.compress(Bitmap.CompressFormat.JPEG,100,baos);
                // Base64.DEFAULT breaks the text into lines of 76 characters; JSONObject escapes
                // those breaks as \n inside the string value.
                String encodedImage1 = android.util.Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                faceMatchData.faceImageTwo.compress(Bitmap.CompressFormat.JPEG,50,baos2);
                String encodedImage2 = android.util.Base64.encodeToString(baos2.toByteArray(), Base64.DEFAULT);

                DataObj.put("ImageOne", encodedImage1);
                DataObj.put("ImageTwo", encodedImage2);

                // The resulting body has the shape
                // {Data:{ImageOne,ImageTwo},Settings:{SubscriptionId}}.
                JSONObject mainObj = new JSONObject();
                mainObj.put("Data", DataObj);
                mainObj.put("Settings",SettingsObj);

                byte[] t = mainObj.toString().getBytes();
                outputStream.write(t,0,t.length);
                outputStream.flush();

            }

            // On any status but 200, responseMessage keeps the status text, which later becomes
            // part of the error description.
            responseCode = urlCon.getResponseCode();
            responseMessage = urlCon.getResponseMessage();

            // On 200 the whole body replaces the status text so onPostExecute can parse it as
            // JSON.
            if (responseCode == 200) {
                in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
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
            // The exception message replaces the status text, while responseCode keeps its
            // previous value.
            responseMessage = e.getMessage();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeFaceMatch(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        if(listener!=null){
            FacialMatchResult res = null;
            // Success is decided only by the stored status; the JSON in responseMessage is handed
            // to initWithJSONString as is.
            if(responseCode==200){
                res = FacialMatchResult.initWithJSONString(responseMessage);
            }
            else {
                res = new FacialMatchResult();
                Error err = new Error(ErrorCodes.ERROR_CouldNotProcessFacialMatch);
                // For example, a 500 response with status text Internal Server Error gives the
                // description 500:Internal Server Error.
                err.errorDescription = responseCode + ":" + responseMessage;
                res.error = err;
            }
            listener.facialMatchFinished(res);
        }

    }
}
