/*
 * Downloads a file by POSTing a JSON payload with caller-supplied headers. A successful response
 * is handed, together with the destination path and callback, to SaveFile.saveFile. downloadPdf
 * assembles the request on the calling thread, then executes it on a new background thread through
 * Firebase Performance's OkHttp wrapper. Non-success status codes and thrown exceptions both end
 * in callabck.error with the destination path, on that background thread.
 */
package com.welrozo.ee.network2;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.welrozo.ee.app.embassy.util.SaveFile;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileDownloader {

    private final String TAG = "SaveFile";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One OkHttpClient per FileDownloader instance, reused by each downloadPdf call on it.
     */
    OkHttpClient client = new OkHttpClient();


    public void downloadPdf( String url, String dest_file_path, String str_payload,
                            Map<String, String> header_parameters, SaveFile.ProgressCallabck callabck) {
        Log.e(TAG, "calling downloadPdf");
        RequestBody body = RequestBody.create(JSON, str_payload);

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body);

        // header_parameters must not be null because its entries are iterated directly; addHeader
        // appends rather than replaces existing values.
        for (Map.Entry<String, String> x : header_parameters.entrySet()) {
            requestBuilder.addHeader(x.getKey(), x.getValue());
        }

        // The blocking execute call runs on a fresh thread per download, so callbacks fire on that
        // thread, not on the caller's.
        new Thread(() -> {
            try {
                Log.e(TAG, "Request building");
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                // Runs the call synchronously while recording it for Firebase Performance
                // Monitoring.
                Response response = FirebasePerfOkHttpClient.execute(call);

                if (response.isSuccessful()) {
                    Log.e(TAG, " downloadPdf response success");
                    // The response is not closed here; it is passed on open to SaveFile.saveFile
                    // with the path and callback.
                    new SaveFile().saveFile(response, dest_file_path, callabck);
                } else {
                    // The body is never read on this path, so the response is closed before
                    // reporting, and the HTTP code goes into the NetException.
                    response.close();
                    Log.e(TAG, " downloadPdf response failed " + response.code());
                    callabck.error(dest_file_path,
                            new NetException("downloadPdf failed", "", response.code()));
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown in the try block, including one from saveFile, is reported
                // with the same destination path.
                callabck.error(dest_file_path, e);
            }
        }).start();

}

    public FileDownloader() {
    }
}
