/*
 * Writes a bitmap or an HTTP response body to a file path, and downloads a file by POSTing JSON
 * and saving the reply. Each operation runs on a new thread and reports through ProgressCallabck,
 * so success and error are called on that background thread, not the caller's. downloadPdf hands a
 * successful response to saveFile, which starts a further thread and closes the response when
 * done.
 */
package com.welrozo.ee.app.embassy.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.welrozo.ee.network2.NetException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class SaveFile {
    private final String TAG = "SaveFile";
    OkHttpClient client = new OkHttpClient();

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    public void saveBitmap(Bitmap bitmap, String path, ProgressCallabck callabck) {
        new Thread() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(path);
                    // Encodes as PNG into the file; any exception, including one from opening the
                    // path, goes to error with the same path.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    callabck.success(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    callabck.error(path, e);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    public void saveFile(final Response response, final String path, ProgressCallabck callabck) {
        Log.e(TAG, "calling saveFile");
        // With a null response or path the method returns without calling the callback at all.
        if (response == null || path == null) {
            Log.e(TAG, "Stream null or path null");
            return;
        }

        new Thread(() -> {
            try {
                Log.e(TAG, "start file saving");
                // The try-with-resources closes both the response and the file sink, even when
                // writeAll fails.
                try (Response body = response;
                     BufferedSink sink = Okio.buffer(Okio.sink(new File(path)))) {
                    sink.writeAll(body.body().source());
                    sink.close();
                }
                callabck.success(path);
            } catch (Exception e) {
                Log.e(TAG, "Error in saving stream to file");
                e.printStackTrace();
                callabck.error(path, e);
            }
        }).start();
    }

    public void downloadPdf(String url, String path, String json, Map<String, String> headers, ProgressCallabck callback) {
        Log.e(TAG, "calling downloadPdf");
        // Headers are copied into the builder on the calling thread; only building and executing
        // the request happen on the background thread.
        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        new Thread(() -> {
            try {
                Log.e(TAG, "Request building");
                Request request = builder.build();
                // Runs synchronously through Firebase Performance's OkHttp wrapper, which records
                // the call.
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

                if (response.isSuccessful()) {
                    Log.e(TAG, " downloadPdf response success");
                    // The response is left open here because saveFile closes it after copying the
                    // body.
                    saveFile(response, path, callback);

                } else {
                    Log.e(TAG, " downloadPdf response failed "+response.code());
                    response.close();
                    // A non-2xx status is reported as a NetException carrying the status code,
                    // after the response is closed.
                    callback.error(path, new NetException("downloadPdf failed","",response.code()));
                }

            } catch (Exception e) {
                e.printStackTrace();
                callback.error(path, e);
            }
        }).start();
    }

    public interface ProgressCallabck {
        void error(String path, Exception e);

        void success(String path);
    }
}
