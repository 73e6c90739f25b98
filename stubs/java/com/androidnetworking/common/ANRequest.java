// Stand-in for Fast Android Networking's com.androidnetworking.common.ANRequest (library not
// served): the request builders and the request itself. OkHttp does the work: the call runs on
// OkHttp's threads (enqueue) and every listener is called on the Android main thread, as in the
// real library. Replies with status >= 400 go to onError with the error body and code (except for
// getAsOkHttpResponse, which hands over every reply).
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ANRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static OkHttpClient defaultClient;

    private final String method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> query = new LinkedHashMap<>();
    private final Map<String, String> path = new LinkedHashMap<>();
    private final Map<String, String> form = new LinkedHashMap<>();
    private final Map<String, String> parts = new LinkedHashMap<>();
    private final Map<String, List<File>> files = new LinkedHashMap<>();
    private boolean multipart;
    private String json;
    private String dirPath;
    private String fileName;
    private OkHttpClient client;
    private Object tag;
    /**
     * The priority is stored but never read in this stub, so every request goes straight to
     * OkHttp's enqueue, whereas the real library uses it to order requests in its own executor.
     */
    private Priority priority = Priority.MEDIUM;
    private UploadProgressListener uploadProgressListener;
    private DownloadProgressListener downloadProgressListener;

    ANRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        uploadProgressListener = listener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        downloadProgressListener = listener;
        return this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) { send(listener); }

    public void getAsOkHttpResponse(OkHttpResponseListener listener) { send(listener); }

    public void getAsOkHttpResponseAndString(OkHttpResponseAndStringRequestListener listener) { send(listener); }

    public void getAsOkHttpResponseAndJSONObject(OkHttpResponseAndJSONObjectRequestListener listener) { send(listener); }

    public void startDownload(DownloadListener listener) { send(listener); }

    private void send(final Object listener) {
        Call call;
        try {
            call = (client != null ? client : defaultClient()).newCall(toRequest());
        } catch (RuntimeException e) {
            deliverError(listener, new ANError(e).setErrorDetail("connectionError"));
            return;
        }
        call.enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError(e).setErrorDetail("connectionError"));
            }

            @Override public void onResponse(Call call, Response response) {
                try {
                    handle(listener, response);
                } catch (Exception e) {
                    deliverError(listener, new ANError(e).setErrorDetail(
                            listener instanceof DownloadListener ? "connectionError" : "parseError"));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void handle(final Object listener, Response response) throws Exception {
        if (listener instanceof DownloadListener && response.code() < 400) {
            save(response);
            post(() -> ((DownloadListener) listener).onDownloadComplete());
            return;
        }
        MediaType type = response.body().contentType();
        byte[] bytes = response.body().bytes();
        final Response copy = buffered(response, type, bytes);
        final String text = ResponseBody.create(type, bytes).string();
        if (listener instanceof OkHttpResponseListener) {
            post(() -> ((OkHttpResponseListener) listener).onResponse(copy));
        } else if (response.code() >= 400) {
            deliverError(listener, new ANError(copy, text));
        } else if (listener instanceof OkHttpResponseAndStringRequestListener) {
            post(() -> ((OkHttpResponseAndStringRequestListener) listener).onResponse(copy, text));
        } else {
            final JSONObject object;
            try {
                object = new JSONObject(text);
            } catch (JSONException e) {
                deliverError(listener, new ANError(e).setErrorDetail("parseError"));
                return;
            }
            if (listener instanceof JSONObjectRequestListener) {
                post(() -> ((JSONObjectRequestListener) listener).onResponse(object));
            } else {
                post(() -> ((OkHttpResponseAndJSONObjectRequestListener) listener).onResponse(copy, object));
            }
        }
    }

    /** A copy of the reply holding the read bytes, readable from both body() and networkResponse().body(). */
    private static Response buffered(Response response, MediaType type, byte[] bytes) throws Exception {
        Response network = response.networkResponse();
        if (network != null) {
            // OkHttp strips the network response's body and its builder refuses one.
            Field body = Response.class.getDeclaredField("body");
            body.setAccessible(true);
            body.set(network, ResponseBody.create(type, bytes));
        }
        return response.newBuilder().body(ResponseBody.create(type, bytes)).build();
    }

    private void save(Response response) throws IOException {
        final long total = response.body().contentLength();
        File dir = new File(dirPath);
        dir.mkdirs();
        try (InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                final long sofar = done;
                if (downloadProgressListener != null) {
                    post(() -> downloadProgressListener.onProgress(sofar, total));
                }
            }
        }
    }

    private Request toRequest() {
        String address = url;
        for (Map.Entry<String, String> e : path.entrySet()) {
            address = address.replace("{" + e.getKey() + "}", String.valueOf(e.getValue()));
        }
        HttpUrl.Builder urlBuilder = HttpUrl.parse(address).newBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getValue() != null) builder.addHeader(e.getKey(), e.getValue());
        }
        RequestBody body = null;
        if (multipart) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : parts.entrySet()) {
                multipartBuilder.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, List<File>> e : files.entrySet()) {
                for (File file : e.getValue()) {
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
                    multipartBuilder.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(
                            MediaType.parse(mime != null ? mime : "application/octet-stream"), file));
                }
            }
            body = multipartBuilder.build();
        } else if (json != null) {
            body = RequestBody.create(JSON, json);
        } else if (!"GET".equals(method)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> e : form.entrySet()) formBuilder.add(e.getKey(), e.getValue());
            body = formBuilder.build();
        }
        return builder.method(method, body == null ? null : counting(body)).build();
    }

    /** Reports the bytes written to the upload progress listener. */
    private RequestBody counting(final RequestBody body) {
        if (uploadProgressListener == null) return body;
        final UploadProgressListener listener = uploadProgressListener;
        return new RequestBody() {
            @Override public MediaType contentType() { return body.contentType(); }

            @Override public long contentLength() throws IOException { return body.contentLength(); }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long done;

                    @Override public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        done += byteCount;
                        final long sofar = done;
                        post(() -> listener.onProgress(sofar, total));
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }

    private static synchronized OkHttpClient defaultClient() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        }
        return defaultClient;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void deliverError(final Object listener, final ANError error) {
        post(() -> {
            if (listener instanceof DownloadListener) ((DownloadListener) listener).onError(error);
            else if (listener instanceof JSONObjectRequestListener) ((JSONObjectRequestListener) listener).onError(error);
            else if (listener instanceof OkHttpResponseListener) ((OkHttpResponseListener) listener).onError(error);
            else if (listener instanceof OkHttpResponseAndStringRequestListener) ((OkHttpResponseAndStringRequestListener) listener).onError(error);
            else ((OkHttpResponseAndJSONObjectRequestListener) listener).onError(error);
        });
    }

    /** What every builder offers. */
    public abstract static class Builder<T extends Builder<T>> {
        final ANRequest request;

        Builder(ANRequest request) {
            this.request = request;
        }

        @SuppressWarnings("unchecked")
        T self() {
            return (T) this;
        }

        public T addHeaders(String key, String value) {
            request.headers.put(key, value);
            return self();
        }

        public T addHeaders(Map<String, String> headers) {
            if (headers != null) request.headers.putAll(headers);
            return self();
        }

        public T addQueryParameter(Map<String, String> query) {
            if (query != null) request.query.putAll(query);
            return self();
        }

        /** Each value replaces "{key}" in the URL. */
        public T addPathParameter(Map<String, String> path) {
            if (path != null) request.path.putAll(path);
            return self();
        }

        public T setOkHttpClient(OkHttpClient client) {
            request.client = client;
            return self();
        }

        public T setTag(Object tag) {
            request.tag = tag;
            return self();
        }

        public T setPriority(Priority priority) {
            request.priority = priority;
            return self();
        }

        public ANRequest build() {
            return request;
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(new ANRequest("GET", url));
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        public PostRequestBuilder(String url, String method) {
            super(new ANRequest(method, url));
        }

        /** Sent as a JSON body (serialised with Gson, as the real library does); it wins over form parameters. */
        public PostRequestBuilder addApplicationJsonBody(Object object) {
            if (object != null) request.json = GSON.toJson(object);
            return this;
        }

        /** Form (url-encoded) body parameters. */
        public PostRequestBuilder addBodyParameter(Map<String, String> parameters) {
            if (parameters != null) request.form.putAll(parameters);
            return this;
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        public MultiPartBuilder(String url) {
            super(new ANRequest("POST", url));
            request.multipart = true;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            request.parts.put(key, value);
            return this;
        }

        public MultiPartBuilder addMultipartParameter(Map<String, String> parameters) {
            if (parameters != null) request.parts.putAll(parameters);
            return this;
        }

        /** The object's fields as string parameters (through Gson, as the real library does). */
        public MultiPartBuilder addMultipartParameter(Object object) {
            if (object == null) return this;
            Map<String, String> map = new HashMap<>();
            try {
                map = GSON.fromJson(GSON.toJson(object), new TypeToken<HashMap<String, String>>() { }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return addMultipartParameter(map);
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            List<File> list = request.files.get(key);
            if (list == null) request.files.put(key, list = new ArrayList<>());
            list.add(file);
            return this;
        }

        public MultiPartBuilder addMultipartFile(Map<String, File> files) {
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) addMultipartFile(e.getKey(), e.getValue());
            }
            return this;
        }
    }

    public static class DownloadBuilder extends Builder<DownloadBuilder> {
        public DownloadBuilder(String url, String dirPath, String fileName) {
            super(new ANRequest("GET", url));
            request.dirPath = dirPath;
            request.fileName = fileName;
        }
    }
}
