/*
 * Builds a Volley GET StringRequest for the stored url and routes its outcome to a
 * StringRequestResponse callback. Outgoing requests carry an X-Auth-Token taken from NetConfig or,
 * failing that, from HttpRequestHander.authToken, plus NetConfig's default headers. Any
 * X-Auth-Token in a response is written back to both of those stores, so later requests reuse it.
 * The caller constructs the manager, calls getStringRequest and queues the result itself, and any
 * timeout change must happen before that call.
 */
package com.welrozo.signmodule.app.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welrozo.signmodule.app.config.NetConfig;
import com.welrozo.signmodule.app.models.ErrorHandel;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.models.util.L;

import java.util.HashMap;
import java.util.Map;

public class StringRequestManager {
    private final String TAG = "StringRequestManager";
    private int method;
    private String url;
    private StringRequestResponse callback;
    /**
     * Points at this instance so the anonymous error listener can pass the manager to the
     * callback.
     */
    StringRequestManager requestManager;
    /**
     * Per-attempt timeout in milliseconds, read only when getStringRequest builds the retry
     * policy.
     */
    private int MAX_TIMEOUT = 20000;
    private int DEFAULT_MAX_RETRIES = 2;

    public StringRequestManager(int method, String url, StringRequestResponse callback) {
        this.method = method;
        this.url = url;
        this.callback = callback;
        requestManager = this;
    }



    public StringRequest getStringRequest(){

        StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                 callback.successResponse(response);
                L.e(TAG,"SUCCESS in : StringRequestManager");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The callback runs before the logging below and receives this manager, so it can
                // build a fresh request by calling getStringRequest again.
                callback.errorResponse(error,requestManager);
                L.e(TAG,"Error in : StringRequestManager");

                if (error != null && error.networkResponse != null)
                    L.e(TAG, "Error status code : " + error.networkResponse);

                if (error != null)
                    L.e(TAG, "Error message : " + error.getMessage());

                // Only these four Volley error subclasses get a kind line; others, such as
                // TimeoutError, log none.
                if (error instanceof ServerError) {
                    L.e("VolleyErrorResponse", "ServerError");
                } else if (error instanceof AuthFailureError) {
                    L.e("VolleyErrorResponse", "AuthFailureError");
                } else if (error instanceof NetworkError) {
                    L.e("VolleyErrorResponse", "NetworkError");
                } else if (error instanceof ParseError) {
                    L.e("VolleyErrorResponse", "ParseError");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();

                // A NetConfig token wins; the static authToken is used only when NetConfig has
                // none and the static token is non-empty.
                if(NetConfig.Companion.getInstance().getToken()!=null){
                    headers.put("X-Auth-Token",NetConfig.Companion.getInstance().getToken());

                }else if(HttpRequestHander.authToken!=null && HttpRequestHander.authToken.length()>0){
                    headers.put("X-Auth-Token",HttpRequestHander.authToken);

                }

                // Added last, so a default header with the same key, X-Auth-Token included,
                // overwrites the value set above.
                headers.putAll(NetConfig.Companion.getInstance().getDefaultHeaders());

                return headers;
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Log.i("response here", "x-auth-token received = " + (response.headers.get("x-auth-token") != null));

                // Runs on Volley's worker thread before delivery; a returned token is copied into
                // both stores so the next getHeaders call sends it.
                String receivedToken = response.headers.get("X-Auth-Token");
                if (receivedToken != null) {
                    HttpRequestHander.authToken = receivedToken;
                    NetConfig.Companion.getInstance().setToken(receivedToken);
                }

                System.out.println("X-Auth-Token  authToken set= "+ (HttpRequestHander.authToken != null));
                ErrorHandel.errorMessageSpecial("vollery NetworkResponse", response.toString());
                return super.parseNetworkResponse(response);
            }
        };

        // Sets a 20000 ms timeout and one retry; with multiplier 1.0 Volley grows the timeout by
        // its own size, so the retry waits up to 40000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(MAX_TIMEOUT, 1, 1.0f);
        request.setRetryPolicy(retryPolicy);
        return request;

    }

    public int getMAX_TIMEOUT() {
        return MAX_TIMEOUT;
    }

    public void setMAX_TIMEOUT(int MAX_TIMEOUT) {
        this.MAX_TIMEOUT = MAX_TIMEOUT;
    }
}
