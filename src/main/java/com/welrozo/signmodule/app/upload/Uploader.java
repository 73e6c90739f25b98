/*
 * Builds one multipart POST in memory and streams it on AsyncTask's background thread. Each public
 * constructor chains into the private one and differs only in which payload it fills.
 * doInBackground picks the payload, writes an optional params part before the main part, and
 * stores the status code and body. onProgressUpdate and onPostExecute pass these to the listeners
 * on the UI thread. stop() shares the connection field with the background thread.
 */
package com.welrozo.signmodule.app.upload;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.welrozo.signmodule.app.docProcess.SendInputsListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts one part to link as multipart/form-data with the X-Auth-Token header: a file (video, with
 * its "params" part), a bitmap sent as PNG, or a text value (e.g. the "json" part). Results go to
 * the UploadListner (and the SendInputsListener) on the UI thread. Each instance runs once.
 */
public class Uploader extends AsyncTask<String, Float, Integer> {

    /**
     * The Content-Type header and every delimiter use this boundary; the closing delimiter adds a
     * trailing "--".
     */
    private static final String BOUNDARY = "----UploaderBoundary";

    private String link;
    private String token;
    private String filename;
    private String field;
    private String type;
    /**
     * Only the file constructor sets this. When it is non-null, it goes out as a "params" part
     * ahead of the main part.
     */
    private String rotation;
    /**
     * Read only when text, image and file are all null. The constructor that sets path also sets
     * an image, which wins, so there the path is only carried for getPath.
     */
    private String path;
    private String text;
    private File file;
    private Bitmap image;
    private UploadListner listener;
    private SendInputsListener sendInputsListener;
    /**
     * It is volatile because stop() reads it on another thread while doInBackground assigns it.
     */
    private volatile HttpURLConnection connection;
    /**
     * Written in doInBackground and read in onPostExecute. It holds the reply body, or the
     * exception's message after a failure.
     */
    private String response;

    public Uploader(String link, String token, String filename, File file, String field, String type, String rotation, UploadListner listener) {
        this(link, token, filename, field, type, listener);
        this.file = file;
        this.rotation = rotation;
    }

    public Uploader(String link, String token, String filename, Bitmap image, String field, String type, UploadListner listener) {
        this(link, token, filename, field, type, listener);
        this.image = image;
    }

    public Uploader(String link, String token, String filename, Bitmap image, String field, String type, String path, UploadListner listener) {
        this(link, token, filename, image, field, type, listener);
        this.path = path;
    }

    public Uploader(String link, String token, String text, String field, String type, UploadListner listener, SendInputsListener sendInputsListener) {
        // A null filename means the text part gets no filename attribute.
        this(link, token, null, field, type, listener);
        this.text = text;
        this.sendInputsListener = sendInputsListener;
    }

    private Uploader(String link, String token, String filename, String field, String type, UploadListner listener) {
        this.link = link;
        this.token = token;
        this.filename = filename;
        this.field = field;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            byte[] content;
            // Text wins over image, image over file, and file over path. A Bitmap given with a
            // path is therefore sent as PNG, not as the file at that path.
            if (text != null) {
                content = text.getBytes(StandardCharsets.UTF_8);
            } else if (image != null) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // PNG is lossless, so the quality of 100 has no effect; the whole image is encoded
                // in memory before sending.
                image.compress(Bitmap.CompressFormat.PNG, 100, png);
                content = png.toByteArray();
            } else {
                // If file and path are both null, new File(null) throws, and the catch below turns
                // that into -1.
                content = readFile(file != null ? file : new File(path));
            }
            StringBuilder head = new StringBuilder();
            if (rotation != null) {
                head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"params\"\r\n\r\n")
                        .append(rotation).append("\r\n");
            }
            // For field "video", filename "a.mp4" and type "video/mp4", this yields the line
            // `Content-Disposition: form-data; name="video"; filename="a.mp4"`, then Content-Type:
            // video/mp4 and a blank line.
            head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"").append(field).append('"');
            if (filename != null) {
                head.append("; filename=\"").append(filename).append('"');
            }
            head.append("\r\nContent-Type: ").append(type).append("\r\n\r\n");
            byte[] start = head.toString().getBytes(StandardCharsets.UTF_8);
            // The leading CRLF ends the content; the closing delimiter then ends the body.
            byte[] end = ("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8);

            connection = (HttpURLConnection) new URL(link).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            if (token != null) {
                connection.setRequestProperty("X-Auth-Token", token);
            }
            // The exact size is known ahead, so the body streams without chunked encoding; the
            // bytes written must total start, content and end.
            connection.setFixedLengthStreamingMode(start.length + content.length + end.length);
            OutputStream out = connection.getOutputStream();
            out.write(start);
            // Writes 8192-byte slices so cancellation is checked between slices. For 20000 bytes,
            // slices start at 0, 8192 and 16384, and progress reads 40.96, 81.92 and 100. Empty
            // content skips the loop, so no progress is sent and no division by zero occurs.
            for (int i = 0; i < content.length && !isCancelled(); i += 8192) {
                out.write(content, i, Math.min(8192, content.length - i));
                publishProgress(100f * Math.min(i + 8192, content.length) / content.length, (float) content.length);
            }
            out.write(end);
            out.close();
            int code = connection.getResponseCode();
            // A code of 400 or more has its body on the error stream, where getInputStream would
            // throw; a null stream gives "".
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            response = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            return code;
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null" instead of null.
            response = String.valueOf(e.getMessage());
            // -1 marks a failure with no HTTP code, and onPostExecute treats it as an error.
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        if (listener != null) {
            listener.onProgressChangeInUploading(values[0], values[1]);
        }
    }

    @Override
    protected void onPostExecute(Integer code) {
        // Only 2xx counts as success. For example, 201 succeeds, while 302, 404 and -1 all go to
        // the error callbacks.
        boolean ok = code >= 200 && code < 300;
        if (listener != null) {
            if (ok) {
                listener.onSuccessInUploading();
            } else {
                // Passing this lets the listener read the link, token and parts through the
                // getters below. An AsyncTask runs only once, so a retry needs a new Uploader.
                listener.onErrorInUploading(response, this);
            }
        }
        // Each listener is told on its own; only the text constructor sets sendInputsListener.
        if (sendInputsListener != null) {
            if (ok) {
                sendInputsListener.sendInputSuccess(response, code);
            } else {
                sendInputsListener.sendInputsError(response, code);
            }
        }
    }

    /**
     * Breaks the connection of a running upload; cancel(true) then keeps the callbacks from running.
     */
    public void stop() {
        // A local copy makes the null check and the call see the same connection. Disconnecting
        // makes a blocked write or read throw, which doInBackground returns as -1.
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    /**
     * Loads the whole file into memory, since the body length must be known before the request
     * starts.
     */
    private static byte[] readFile(File f) throws Exception {
        try (InputStream in = new FileInputStream(f)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        // For a file stream, readFile's try-with-resources closes it again. For the reply stream,
        // this is the only close.
        in.close();
        return bytes.toByteArray();
    }

    public String getLink() {
        return link;
    }

    public String getToken() {
        return token;
    }

    public String getFilename() {
        return filename;
    }

    public String getField() {
        return field;
    }

    public String getType() {
        return type;
    }

    public String getRotation() {
        return rotation;
    }

    public String getPath() {
        return path;
    }

    public File getFile() {
        return file;
    }

    public Bitmap getImage() {
        return image;
    }
}
