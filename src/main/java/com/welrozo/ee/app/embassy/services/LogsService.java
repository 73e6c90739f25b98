/*
 * Reports the result of an ID capture attempt to a logging endpoint as an authenticated multipart
 * upload. The upload can carry front and back image files. The request runs asynchronously and
 * nothing is returned to the caller. The server's reply and any error are only written to the log,
 * and a single shared instance handles every upload.
 */
package com.welrozo.ee.app.embassy.services;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;
import com.welrozo.ee.network2.Net;

import java.io.File;

import okhttp3.Response;

public class LogsService {

    private final String TAG = "LogsService";
    private static final LogsService ourInstance = new LogsService();

    public static LogsService getInstance() {
        return ourInstance;
    }

    private LogsService() {
    }


    /**
     * status true means success, so the "failed" parameter is sent as its negation in text. Each
     * image file is attached only when it is not null.
     */
    public void pushNorrilinResult(String resultObject, boolean status, File frontbyes, File backbyes) {

        final ANRequest.MultiPartBuilder request = AndroidNetworking.upload(Net.URL.ID_CAPTURE_LOGS).addHeaders("X-Auth-Token", Net.TOKEN);

        request.addMultipartParameter("vendor", "norrilin");
        request.addMultipartParameter("device", "android");
        request.addMultipartParameter("results", resultObject);
        request.addMultipartParameter("failed", status ? "false" : "true");
        if (frontbyes != null) request.addMultipartFile("frontimage", frontbyes);
        if (backbyes != null) request.addMultipartFile("backimage", backbyes);

        // The progress callback does nothing, and the response body is logged but not parsed.
        request.build().setUploadProgressListener((bytesUploaded, totalBytes) -> {
        }).getAsOkHttpResponseAndString(new OkHttpResponseAndStringRequestListener() {

            @Override
            public void onResponse(Response response, String stringResponse) {
                Log.d(TAG, "Success pushNorrilinResult ...");
                Log.d(TAG, stringResponse);
            }

            @Override
            public void onError(ANError error) {
                Log.e(TAG, "Error in Log push");
                // A null error still gets the general error line above but no details.
                if (error == null) return;
                Log.e(TAG, "Error Code " + error.getErrorCode() + " description : " + error.getErrorBody());
                error.printStackTrace();

            }


        });

    }

}
