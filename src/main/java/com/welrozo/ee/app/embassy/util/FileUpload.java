/*
 * Sends one file as a multipart POST through the AndroidNetworking library, with an X-Auth-Token
 * header and a "params" text part. upload returns at once, and progress, the JSON response or the
 * error only reach the log, so the caller never learns the outcome.
 */
package com.welrozo.ee.app.embassy.util;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import java.io.File;

import org.json.JSONObject;

public class FileUpload {

    private static final String TAG = "FileUpload";

    public void upload(String url, String file_path, String authorization, String file_key, String file_type, File file, String userData) {

        // The request is tagged "uploadTest" and given high priority before it is built; the
        // listeners are attached to the built request, and getAsJSONObject starts it.
        AndroidNetworking.upload(url)
                .addMultipartFile(file_key, file)
                .addHeaders("X-Auth-Token", authorization)
                .addMultipartParameter("params", userData)
                .setTag("uploadTest")
                .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                        // below code does not have any effect on UI
                        // its just a callback on progress
                        Log.e(TAG, "onProgress bytesUploaded : " + bytesUploaded + " totalBytes : " + totalBytes);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, "Success Video upload");
                        Log.e(TAG, response.toString());
                    }
                    @Override
                    public void onError(ANError error) {
                        Log.e(TAG, "Error Video upload");
                        error.printStackTrace();
                    }
                });
    }

}
