/*
 * Downloads files over HTTP by two routes. downloadPdf posts a JSON string with OkHttp on a new
 * thread, hands a successful response to SaveFile and reports failures through the same callback.
 * download uses Fast Android Networking to fetch url into path/fileName, adds the shared Net.TOKEN
 * as X-Auth-Token, and reports progress, completion and errors through Service callbacks. Neither
 * call waits for the transfer to finish.
 */
package com.welrozo.signmodule.app.network2;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.welrozo.ee.app.embassy.util.SaveFile;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileDownloader {

    private final String TAG = "SaveFile";
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * One OkHttp client per FileDownloader, reused by every downloadPdf call on that instance.
     */
    OkHttpClient client = new OkHttpClient();
    private Service.Success<String> success;
    private Service.Error error;
    private DownloadProgressListener progressListener;
    private String url;
    private String path;
    private String fileName;
    private Map<String, String> headers;
    private Map<String, String> queryParam;
    private Map<String, String> pathParam;


    public FileDownloader() {



    }

    public void downloadPdf(String url, String path, String postData, Map<String, String> headers, SaveFile.ProgressCallabck success) {

        Log.e(TAG, "calling downloadPdf");

        RequestBody body = RequestBody.create(JSON, postData);

        Request.Builder requestBuilder = new okhttp3.Request.Builder()
                .url(url)
                .post(body);

        // Headers are copied on the caller's thread, so a null map throws here before any thread
        // starts.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }


        // The blocking execute must stay off the calling thread; every outcome below is reported
        // from this background thread, not the main thread.
        new Thread(() -> {
            try {
                Log.e(TAG, "Request building");
                okhttp3.Request request = requestBuilder
                        .build();

                okhttp3.Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

                if (response.isSuccessful()) {

                    Log.e(TAG, " downloadPdf response success");

                    // The open response goes to SaveFile, which writes the body under path and
                    // reports through success.
                    new SaveFile().saveFile(response, path, success);
                } else {
                    Log.e(TAG, " downloadPdf response failed " + response.code());
                    // Closed here because the body is not read on this path; the error carries the
                    // HTTP status, e.g. 404.
                    response.close();
                    success.error(path, new NetException("downloadPdf failed", "", response.code()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including I/O from execute or SaveFile, reaches the callback as
                // an error for the same path.
                success.error(path, e);
            }

        }).start();


    }

    private void download(String url, String path, String fileName, Map<String, String> headers, Map<String, String> param, Map<String, String> queryParam, Service.Success<String> success, Service.Error error, DownloadProgressListener progressListener) {
        this.url = url;
        this.path = path;
        this.fileName = fileName;
        this.headers = headers;
        this.queryParam = queryParam;
        this.pathParam = param;

        // A null map is replaced so the token can be added; a non-null caller map is itself
        // modified by the put below.
        if (headers == null)
            headers = new HashMap<>();

        // Loads the persisted token if no request has set Net.TOKEN yet; the put then overrides
        // any caller X-Auth-Token and may store null.
        if (Net.TOKEN == null)
            Net.TOKEN = LocalStorageService.getInstance().getToken();

        headers.put("X-Auth-Token", Net.TOKEN);


        ANRequest.DownloadBuilder anDownloadBuilder = AndroidNetworking.download(url, path, fileName);

        anDownloadBuilder.addHeaders(headers);
        anDownloadBuilder.addPathParameter(param);
        anDownloadBuilder.addQueryParameter(queryParam);

        anDownloadBuilder.build()
                .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {

                    if (progressListener != null)
                        progressListener.onProgress(bytesDownloaded, totalBytes);

                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.e(TAG, "File download success");

                        // Completion passes an empty string; the file itself is at path/fileName.
                        success.success("");
                    }

                    @Override
                    public void onError(ANError anError) {

                        Log.e(TAG, "Error in download file");


                        // The error detail becomes the message, with code DOWNLOAD_FAILED and the
                        // library's error code.
                        error.error(new NetException(anError.getErrorDetail(), "DOWNLOAD_FAILED", anError.getErrorCode()));

                    }
                });

    }
    public interface DownloadProgress {
    }

}
