/*
 * Streams one HTTP resource to a local file in a blocking call, sending the token as a request
 * header. It reports cumulative progress after each 1 KB chunk is written and returns the opaque
 * sender on success. Failures become prefixed error strings, and the finally block releases the
 * streams and connection on every path.
 */
package com.welrozo.ee.download;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Downloader {

    private String url;
    private String token;
    private String path;
    private String format;
    private DownloadListner callBack;
    private Object sender;

    public Downloader(String url, String token, String path, String format, DownloadListner callBack, Object sender) {
        this.url = url;
        this.path = path;
        this.format = format;
        this.sender = sender;
        this.token = token;
        this.callBack = callBack;
    }

    /**
     * Network I/O runs on the calling thread, and every callback fires on that thread; Android
     * rejects network calls on the main thread, so call this from a background thread.
     */
    public void download() {
        HttpURLConnection connection = null;
        FileOutputStream ouputStream = null;
        InputStream inputStream = null;
        try {

            URL url = new URL(this.url);

            // The url must be http or https, since the instrumented connection is cast to
            // HttpURLConnection.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // setting header
            connection.setDoInput(true);
            connection.setRequestProperty("X-Auth-Token", this.token);
            connection.connect();

            // Returns -1 when the server sends no Content-Length, so progress then arrives with
            // max -1.
            int lenghtOfFile = connection.getContentLength();
            int downloaded = 0;

            // Creates or truncates the file before the body is read; a missing parent directory
            // raises FileNotFoundException, which is reported as FILE_NOT_FOUND.
            ouputStream = new FileOutputStream(new File(path));
            inputStream = connection.getInputStream();

            byte[] buffer = new byte[1024];
            int byteCount;

            while ((byteCount = inputStream.read(buffer)) > 0 ) {

                ouputStream.write(buffer, 0, byteCount);
                downloaded += byteCount;
                // Progress is a running total: a 2500-byte body read in full chunks reports 1024,
                // 2048, then 2500, each against max 2500.
                callBack.onProgressInDownloading(downloaded, lenghtOfFile);
            }

            callBack.onSuccessInDownloading(sender);

            // flushing output
            ouputStream.flush();

            // closing streams
            ouputStream.close();
            inputStream.close();
        } catch (MalformedURLException exception) {
            // The two subclass catches must stay ahead of the IOException catch, since Java
            // rejects a subclass catch placed after its superclass.
            callBack.onErrorInDownloading("URL_INVAILD " + exception.getMessage());
        } catch (FileNotFoundException exception) {
            callBack.onErrorInDownloading("FILE_NOT_FOUND " + exception.getMessage());
        } catch (IOException exception) {
            callBack.onErrorInDownloading("IO_ERROR " + exception.getMessage());
        } finally {
            // Covers the exception paths that skipped the explicit closes above.
            closeQuietly(ouputStream);
            closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing more to release
        }
    }
}
