/*
 * Wraps one HTTP request for the AndroidNetworking library. The constructor captures the URL,
 * method, JSON body and parameter maps; optional setters add files and an upload progress
 * listener; perform sends the request asynchronously. perform picks a builder by NetMethod, and
 * each builder adds query and path parameters plus the headers from getHeadersForRequest, which
 * injects the auth token and app identifier. A successful response stores any X-Auth-Token header
 * in the static TOKEN and in LocalStorageService, then delivers either the string body or the raw
 * Response, depending on the callback type. Failures become NetException values carrying a
 * tryAgain action that reruns perform with the same callbacks.
 */
package com.welrozo.ee.network2;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

public class Net {
    private static final String TAG = "Net";
    /**
     * The constructors replace these defaults rather than merge into them, so a null argument
     * leaves a field null; the builders skip null query, path and body-parameter maps.
     */
    private Map<String ,Object> queryParam = new HashMap<>();
    private Map<String ,Object> pathParam = new HashMap<>();
    private Map<String ,File> files = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> bodyParameters = new HashMap<>();
    private Service.Success<Float> progressListner;
    private String url;
    private Object body;
    private NetMethod method;
    /**
     * Shared by every Net instance; loaded lazily from LocalStorageService and overwritten
     * whenever a response carries X-Auth-Token.
     */
    public static String TOKEN;


    /**
     * With this constructor bodyParameters keeps its empty default, so a POST adds no form fields.
     */
    public Net(String url, NetMethod method, Object body, Map<String, Object> queryParam, Map<String, Object> pathParam, Map<String, String> headers) {
        this.url = url;
        this.body = body;
        this.queryParam = queryParam;
        this.pathParam = pathParam;
        this.headers = headers;
        this.method = method;
    }
    public Net(String url, NetMethod method, Object body, Map<String, Object> queryParam, Map<String, Object> pathParam, Map<String, String> headers,Map<String, String> bodyParameters) {
        this.url = url;
        this.body = body;
        this.queryParam = queryParam;
        this.pathParam = pathParam;
        this.headers = headers;
        this.method = method;
        this.bodyParameters = bodyParameters;
    }

    /**
     * Returns this so calls can be chained before perform; the listener is only read by the UPLOAD
     * builder.
     */
    public Net setProgressListner(Service.Success<Float> progressListner){
        this.progressListner = progressListner;
        return this;
    }
    public Net setFiles(Map<String ,File> files){
        this.files = files;
        return this;
    }



    /**
     * Each of the five NetMethod values maps to a builder, so request is always set for a non-null
     * method.
     */
    public Net perform(CResponse success, Error error){
        ANRequest request = null;
        switch (method){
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


        // Only header names are logged, not their values.
        Log.i(TAG, "["+method+"] url - " + url +", body " + body + ", query " + queryParam + ", path " + pathParam+ ", headers " + headers.keySet() +", files " + files);
        request.getAsOkHttpResponseAndString(new OkHttpResponseAndStringRequestListener() {
            @Override public void onResponse(Response okHttpResponse, String response) {
                Log.i(TAG, "onResponse: " + okHttpResponse.networkResponse().request().url());
                if (okHttpResponse.isSuccessful()){
                    Log.i(TAG, "["+method+"] success - " + 200 + ", body - "+response);
                    // The token header is stored before the callbacks run, so a request issued
                    // from a success handler already picks up the new TOKEN.
                    headerParse(okHttpResponse.headers());
                    // A callback implementing both Success and Stream receives both calls; one
                    // implementing neither receives nothing.
                    if (success != null && success instanceof  Net.Success ){
                        ((Net.Success)success).success(response);
                    }
                    if (success != null && success instanceof Net.Stream){
                        ((Stream)success).success(okHttpResponse);
                    }
                }else {
                    String error_body = response;
                    Log.e(TAG, "["+method+"] error - " + okHttpResponse.networkResponse().code() + ", body - " + error_body);
                  // The error body string and network response code go to NetException.init;
                  // tryAgain rebuilds and re-sends the request with both callbacks.
                  if (error!=null)  error.error(NetException.init(error_body,
                            okHttpResponse.networkResponse().code()).setTryAgain(()->{
                        perform(success,error);
                    }));
                }


            }
            @Override public void onError(ANError anError) {
                Log.i(TAG, "onError: " + anError.getErrorCode());
                Log.i(TAG, "onError: " + anError.getErrorBody());
                Log.i(TAG, "onError: " + anError.getErrorDetail());
                anError.printStackTrace();
                NetException exception = null;
                try {
                    String body = anError.getErrorBody();
                    // A missing body falls back to fixed UNKNOWN and BODY_CANT_PASS values, and if
                    // NetException.init throws, the catch builds one from the raw body instead, so
                    // exception is never null at the log line below.
                    if (body!=null){
                        exception = NetException.init(body,anError.getErrorCode());
                    }else {
                        exception = new NetException("UNKNOWN","BODY_CANT_PASS",anError.getErrorCode());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    exception = new NetException(anError.getErrorBody(),"BODY_CANT_PASS",anError.getErrorCode());
                }
                Log.e(TAG, "["+method+"] error - " + exception.getCode() + ", body - " + exception.getMessage() +", description - "+ anError.getLocalizedMessage());
                if (error!=null) {
                    error.error(exception.setTryAgain(()->{
                        perform(success, error);
                    }));
                }
            }
        });

        return this;
    }


    private ANRequest GET(){
        ANRequest.GetRequestBuilder get = AndroidNetworking.get(url);
        // Every builder turns parameter values into strings with getAsString before adding them.
        if (queryParam!=null) get.addQueryParameter(getAsString(queryParam));
        if (pathParam!=null) get.addPathParameter(getAsString(pathParam));
        get.addHeaders(getHeadersForRequest());

        return get.build();
    }
    private ANRequest POST(){
        ANRequest.PostRequestBuilder post = AndroidNetworking.post(url);
        if (queryParam!=null) post.addQueryParameter(getAsString(queryParam));
        if (pathParam!=null) post.addPathParameter(getAsString(pathParam));
        post.addHeaders(getHeadersForRequest());
        // POST can carry both a JSON body and form body parameters; each is added when non-null.
        if (body!=null) post.addApplicationJsonBody(body);
        if (bodyParameters!=null) post.addBodyParameter(bodyParameters);
        return  post.build();
    }
    private ANRequest MULTIPART(){
        ANRequest.MultiPartBuilder MULTIPART = AndroidNetworking.upload(url);
        if (queryParam!=null) MULTIPART.addQueryParameter(getAsString(queryParam));
        if (pathParam!=null) MULTIPART.addPathParameter(getAsString(pathParam));
        MULTIPART.addHeaders(getHeadersForRequest());
        MULTIPART.addMultipartParameter(body);
        if (bodyParameters!=null) MULTIPART.addMultipartParameter(bodyParameters);
        if (files!=null) MULTIPART.addMultipartFile(files);
        // Progress is reported as a percentage, and casting to float before dividing avoids
        // integer division: 512 of 2048 bytes gives 25.0. A totalBytes of 0 yields NaN or Infinity
        // rather than an exception.
        return  MULTIPART.build().setUploadProgressListener((bytesUploaded, totalBytes) -> {
            if (progressListner!=null) progressListner.success((float)bytesUploaded / totalBytes * 100);
        });
    }
    private ANRequest DELETE(){
        // The DELETE builder is held as a PostRequestBuilder, which gives DELETE the same
        // JSON-body support as POST; PUT below works the same way.
        ANRequest.PostRequestBuilder post = AndroidNetworking.delete(url);
        if (queryParam!=null) post.addQueryParameter(getAsString(queryParam));
        if (pathParam!=null) post.addPathParameter(getAsString(pathParam));
        post.addHeaders(getHeadersForRequest());
        if (body!=null) post.addApplicationJsonBody(body);
        return  post.build();
    }
    private ANRequest PUT(){
        ANRequest.PostRequestBuilder post = AndroidNetworking.put(url);
        if (queryParam!=null) post.addQueryParameter(getAsString(queryParam));
        if (pathParam!=null) post.addPathParameter(getAsString(pathParam));
        post.addHeaders(getHeadersForRequest());
        if (body!=null) post.addApplicationJsonBody(body);
        return  post.build();
    }



    private void headerParse(Headers headers) {
        // Only responses carrying X-Auth-Token change TOKEN; a missing header keeps the previous
        // token and just logs.
        if (headers.get("X-Auth-Token")!=null){
            TOKEN = headers.get("X-Auth-Token");
            LocalStorageService.getInstance().saveToken(TOKEN);
            Log.i(TAG, "token set");
        }else {
                Log.e(TAG, "token set - " +"NULL");
            }
        }

    /**
     * Mutates and returns the instance's headers map, the same object the caller passed in, so the
     * caller's map also gains these entries. X-Auth-Token and X-Welrozo-App values already set by
     * the caller win, since each is added only when absent.
     */
    private Map<String, String> getHeadersForRequest() {
        if (headers==null) headers = new HashMap<>();
        // Storage is read only while TOKEN is null; after the first load, requests reuse the
        // in-memory value.
        if (TOKEN==null) TOKEN = LocalStorageService.getInstance().getToken();
        if (TOKEN!=null&&!headers.containsKey("X-Auth-Token")){
            headers.put("X-Auth-Token",TOKEN);
        }
        if (!headers.containsKey("X-Welrozo-App")){
            headers.put("X-Welrozo-App","android-2.1.4");
        }
        return headers;

    }

    /**
     * Values become strings by concatenation, so 5 becomes "5" and a null value becomes "null".
     */
    private Map<String,String> getAsString(Map<String,Object> originalMap) {
        Map<String,String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : originalMap.entrySet()) {
            map.put(entry.getKey(),entry.getValue()+"");
        }
        return map;
    }
    /**
     * UPLOAD selects the multipart builder with file parts and progress reporting.
     */
    public enum NetMethod {
        GET,POST,DELETE,PUT,UPLOAD
    }
    public interface TryAgain {
        void tryAgain();
    }
    public interface  Success extends CResponse {
         void success(String result);
    }
    public interface  Error {
         void error(NetException exception);
    }
    /**
     * Marker type for perform's success argument, which is checked against Success and Stream at
     * runtime.
     */
    public interface  CResponse {

    }
    public interface Stream extends CResponse{
        void success(Response result);
    }

    public static class URL{
            public static String DOMAIN="https://portal.example/vts";
            public static final String VERSION = "";

            /**
             * These strings are computed once when URL is initialised, so changing DOMAIN has no
             * effect until refresh is called.
             */
            public static String SERVER = DOMAIN +VERSION +"/";
            public static String LOGIN = SERVER+"login";
            public static String SEND_SMS = SERVER+"sms/verify";
            public static String VALIDTAE_SMS = SERVER+"sms/verify/validate";
            public static String REGISTER = SERVER+"register";
            public static String FORM_INPUTS = SERVER+"forminputs";
            public static String DOC_SEARCH = SERVER+"documents/search";
            public static String FORGOT_PASSWORD = SERVER+"forgotpassword";
            public static String ID_CAPTURE_LOGS = SERVER+"events/idcapture/results";
            public static String READ_LINE ="https://config.example/app?file=common/readline.json";
            public static String COUNTRIES = SERVER+"md/eepoa/countries";
            public static String OFFLINE_PAYMENT = "https://mailer.example/default/send-email";

            /**
             * Rebuilds SERVER and each endpoint derived from it, while READ_LINE and
             * OFFLINE_PAYMENT are absolute and stay unchanged. If DOMAIN is D, SERVER becomes D +
             * "/" and LOGIN becomes D + "/login".
             */
            public static void refresh() {
                SERVER = DOMAIN +VERSION +"/";
                LOGIN = SERVER+"login";
                SEND_SMS = SERVER+"sms/verify";
                VALIDTAE_SMS = SERVER+"sms/verify/validate";
                REGISTER = SERVER+"register";
                FORM_INPUTS = SERVER+"forminputs";
                DOC_SEARCH = SERVER+"documents/search";
                FORGOT_PASSWORD = SERVER+"forgotpassword";
                ID_CAPTURE_LOGS = SERVER+"events/idcapture/results";
                COUNTRIES = SERVER+"md/eepoa/countries";
            }
        }
}
