/*
 * Wraps Fast Android Networking requests. A Net is built with a url, a NetMethod, a body, and
 * parameter and header maps, and can optionally be given files and an upload progress listener;
 * perform then builds the matching request and sends it asynchronously. Every request gets the
 * X-Auth-Token held in the static TOKEN, which is loaded from LocalStorageService when unset, and
 * an X-Auth-Token in a successful response replaces TOKEN and is saved. Results go to a Success or
 * Stream callback, and failures go to an Error callback as a NetException whose tryAgain reruns
 * perform. URL holds endpoint strings derived from a settable domain.
 */
package com.welrozo.signmodule.app.network2;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

public class Net {

    private static final String TAG = "Net";
    /**
     * Shared by every Net and by FileDownloader; null until loaded from storage or received in a
     * response header.
     */
    public static String TOKEN;
    private String url;
    private Net.NetMethod method;
    private Object body;
    private Service.Success<Float> progressListner;
    /**
     * The constructors overwrite queryParam, pathParam and headers with the caller's maps, which
     * may be null; the builders skip null maps, and getHeadersForRequest replaces a null headers
     * map.
     */
    private Map<String, Object> queryParam = new HashMap<>();
    private Map<String, Object> pathParam = new HashMap<>();
    private Map<String, File> files = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    /**
     * Keeps this empty default when the six-argument constructor is used.
     */
    private Map<String, String> bodyParameters = new HashMap<>();

    public Net(String url, NetMethod method, Object body, Map<String, Object> queryParam, Map<String, Object> pathParam, Map<String, String> headers) {
        this.url = url;
        this.body = body;
        this.queryParam = queryParam;
        this.pathParam = pathParam;
        this.headers = headers;
        this.method = method;
    }

    public Net(String url, NetMethod method, Object body, Map<String, Object> queryParam, Map<String, Object> pathParam, Map<String, String> headers, Map<String, String> bodyParameters) {
        this.url = url;
        this.body = body;
        this.queryParam = queryParam;
        this.pathParam = pathParam;
        this.headers = headers;
        this.method = method;
        this.bodyParameters = bodyParameters;
    }

    /**
     * Only UPLOAD requests report progress; returns this so calls can chain before perform.
     */
    public Net setProgressListner(Service.Success<Float> progressListner) {
        this.progressListner = progressListner;
        return this;
    }

    public Net setFiles(Map<String, File> files) {
        this.files = files;
        return this;
    }

    /**
     * Returns right after queueing. success must implement Success or Stream to be notified, and
     * an object implementing both is called twice, with the body first.
     */
    public Net perform(Net.CResponse success, Error error) {

        ANRequest request = null;

        switch (method) {
            case GET:

                request = GET();

                break;
            case POST:

                request = POST();

                break;
            case DELETE:

                request = DELETE();

                break;
            case PUT:

                request = PUT();

                break;
            case UPLOAD:

                request = MULTIPART();

                break;
        }

        // Headers are non-null here because the builder already ran getHeadersForRequest, and only
        // their names are logged.
        Log.i(TAG, "[" + this.method + "] url - " + this.url + ", body " + this.body + ", query " + this.queryParam + ", path " + this.pathParam + ", headers " + this.headers.keySet() + ", files " + this.files);

        request.getAsOkHttpResponseAndString(new OkHttpResponseAndStringRequestListener() {
            @Override
            public void onResponse(okhttp3.Response response, String _body) {
                Log.i(TAG, "onResponse: " + response.networkResponse().request().url());
                // isSuccessful covers status 200 to 299; the token header is stored before the
                // callbacks run, so requests they start already carry it.
                if (response.isSuccessful()) {
                    Log.i(TAG, "[" + Net.this.method + "] success - " + "200" + ", body - " + _body);

                    headerParse(response.headers());

                    if (success != null && success instanceof Success) {
                        ((Success) success).success(_body);
                    }

                    if (success != null && success instanceof Stream) {
                        ((Stream) success).success(response);
                    }
                } else {


                    String err = _body;

                    Log.e(TAG, "[" + Net.this.method + "] error - " + response.networkResponse().code() + ", body - " + err);

                    if (error != null) {
                        // The error body and status, e.g. 500, go to NetException.init; tryAgain
                        // calls perform again, building a new request from the same fields and
                        // callbacks.
                        error.error(NetException.init(err, response.networkResponse().code()).setTryAgain(() -> {
                            perform(success, error);
                        }));
                    }
                }
            }

            @Override
            public void onError(ANError anError) {

                Log.i(TAG, "onError: " + anError.getErrorCode());
                Log.i(TAG, "onError: " + anError.getErrorBody());
                Log.i(TAG, "onError: " + anError.getErrorDetail());
                anError.printStackTrace();

                NetException exception = null;

                // Uses the error body when present, else a fixed UNKNOWN message; if init throws,
                // the raw body is kept with code BODY_CANT_PASS.
                try {
                    String data = anError.getErrorBody();

                    if (data != null) {
                        exception = NetException.init(data, anError.getErrorCode());
                    } else {
                        exception = new NetException("UNKNOWN", "BODY_CANT_PASS", anError.getErrorCode());
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    exception = new NetException(anError.getErrorBody(), "BODY_CANT_PASS", anError.getErrorCode());
                }

                Log.e(TAG, "[" + Net.this.method + "] error - " + exception.getCode() + ", body - " + exception.getMessage() + ", description - " + anError.getLocalizedMessage());

                if (error != null) {
                    error.error(exception.setTryAgain(() -> {
                        perform(success, error);
                    }));
                }
            }
        });

        return this;
    }

    private ANRequest GET() {
        ANRequest.GetRequestBuilder anGetRequestBuilder = AndroidNetworking.get(url);

        if (queryParam != null) {
            // Values are turned into text because the builder takes String maps; see getAsString.
            anGetRequestBuilder.addQueryParameter(getAsString(queryParam));
        }

        if (pathParam != null) {
            anGetRequestBuilder.addPathParameter(getAsString(pathParam));
        }

        anGetRequestBuilder.addHeaders(getHeadersForRequest());

        return anGetRequestBuilder.build();
    }

    private ANRequest POST() {
        ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post(url);

        if (queryParam != null) {
            requestBuilder.addQueryParameter(getAsString(queryParam));
        }

        if (pathParam != null) {
            requestBuilder.addPathParameter(getAsString(pathParam));
        }

        requestBuilder.addHeaders(getHeadersForRequest());

        if (body != null) {
            // A JSON body and form bodyParameters may both be added; the six-argument constructor
            // leaves bodyParameters as an empty map.
            requestBuilder.addApplicationJsonBody(body);
        }
        if (bodyParameters != null) {
            requestBuilder.addBodyParameter(bodyParameters);
        }

        return requestBuilder.build();
    }

    private ANRequest MULTIPART() {
        ANRequest.MultiPartBuilder requestBuilder = AndroidNetworking.upload(url);

        if (queryParam != null) {
            requestBuilder.addQueryParameter(getAsString(queryParam));
        }

        if (pathParam != null) {
            requestBuilder.addPathParameter(getAsString(pathParam));
        }

        requestBuilder.addHeaders(getHeadersForRequest());

        requestBuilder.addMultipartParameter(body);

        if (bodyParameters != null) {
            requestBuilder.addMultipartParameter(bodyParameters);
        }

        if (files != null) {
            requestBuilder.addMultipartFile(files);
        }

        return requestBuilder.build().setUploadProgressListener((bytesUploaded, totalBytes) -> {
            // Converts bytes to a percentage: 512 of 2048 bytes gives 25.0. A totalBytes of 0
            // gives NaN or Infinity from float division rather than an exception.
            float progress = ((float) bytesUploaded / totalBytes) * 100;

            if (progressListner != null) {
                progressListner.success(progress);
            }

        });
    }

    /**
     * DELETE and PUT send only the JSON body; bodyParameters and files are not added.
     */
    private ANRequest DELETE() {
        ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.delete(url);

        if (queryParam != null) {
            requestBuilder.addQueryParameter(getAsString(queryParam));
        }

        if (pathParam != null) {
            requestBuilder.addPathParameter(getAsString(pathParam));
        }

        requestBuilder.addHeaders(getHeadersForRequest());

        if (body != null) {
            requestBuilder.addApplicationJsonBody(body);
        }

        return requestBuilder.build();
    }

    private ANRequest PUT() {
        ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.put(url);

        if (queryParam != null) {
            requestBuilder.addQueryParameter(getAsString(queryParam));
        }

        if (pathParam != null) {
            requestBuilder.addPathParameter(getAsString(pathParam));
        }

        requestBuilder.addHeaders(getHeadersForRequest());

        if (body != null) {
            requestBuilder.addApplicationJsonBody(body);
        }

        return requestBuilder.build();
    }


    /**
     * Runs only for 2xx responses; the new token goes to the static TOKEN for every later Net, and
     * to storage so it persists across app launches.
     */
    private void headerParse(Headers headers) {

        if (headers.get("X-Auth-Token") != null) {
            TOKEN = headers.get("X-Auth-Token");
            LocalStorageService.getInstance().saveToken(TOKEN);
            Log.i(TAG, "token set - " + "RECEIVED");
        } else {
            Log.e(TAG, "token set - " + "NULL");
        }

    }

    /**
     * Mutates and returns this instance's headers map. A caller-supplied X-Auth-Token is kept;
     * otherwise TOKEN is added if one exists, so a retry via tryAgain finds the token already
     * present.
     */
    private Map<String, String> getHeadersForRequest() {
        if (headers == null) {
            headers = new HashMap<>();
        }

        if (TOKEN == null) {
            TOKEN = LocalStorageService.getInstance().getToken();
        }

        if (TOKEN != null && !headers.containsKey("X-Auth-Token")) {
            headers.put("X-Auth-Token", TOKEN);
        }

        headers.containsKey("X-Welrozo-App");

        return headers;
    }

    /**
     * Converts each value with String.valueOf: {page=2} becomes {page="2"}, and a null value
     * becomes the text "null".
     */
    private Map<String, String> getAsString(Map<String, Object> media) {
        Map<String, String> mm = new HashMap<>();
        for (Map.Entry<String, Object> list : media.entrySet()) {
            mm.put(list.getKey(), String.valueOf(list.getValue()));
        }

        return mm;
    }


    /**
     * Marker type that lets perform take either Success or Stream; perform dispatches by
     * instanceof.
     */
    public interface CResponse {
    }

    public interface Success extends Net.CResponse {
        void success(String body);
    }

    public interface Stream extends Net.CResponse {
        void success(Response response);
    }

    public interface Error {
        void error(NetException netException);
    }

    public interface TryAgain {
        void tryAgain();
    }

    public enum NetMethod {
        GET,
        POST,
        DELETE,
        PUT,
        UPLOAD
    }

    /**
     * Endpoint strings are concatenated once at class load from DOMAIN; after DOMAIN changes,
     * refresh must be called or they keep the old domain.
     */
    public static class URL {

        public static String DOMAIN = "https://portal.example";
        public static String SERVER = DOMAIN + "/vts/";

        public static final String VERSION = "";
        public static String LOGIN = SERVER + "login";
        public static String SEND_SMS = SERVER + "sms/verify";
        public static String VALIDTAE_SMS = SERVER + "sms/verify/validate";
        public static String REGISTER = SERVER + "register";
        public static String FORM_INPUTS = SERVER + "forminputs";
        public static String DOC_SEARCH = SERVER + "documents/search";
        public static String FORGOT_PASSWORD = SERVER + "forgotpassword";

        public static String ID_CAPTURE_LOGS = SERVER + "events/idcapture/results";


        /**
         * Rebuilds SERVER first because every endpoint below is SERVER plus its path, e.g. LOGIN
         * becomes DOMAIN + "/vts/login".
         */
        public static void refresh() {
            SERVER = DOMAIN + "/vts/";

            LOGIN = SERVER + "login";
            SEND_SMS = SERVER + "sms/verify";
            VALIDTAE_SMS = SERVER + "sms/verify/validate";
            REGISTER = SERVER + "register";
            FORM_INPUTS = SERVER + "forminputs";
            DOC_SEARCH = SERVER + "documents/search";
            FORGOT_PASSWORD = SERVER + "forgotpassword";

            ID_CAPTURE_LOGS = SERVER + "events/idcapture/results";
        }


    }
}
