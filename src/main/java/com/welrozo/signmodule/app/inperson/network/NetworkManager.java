/*
 * Sends the module's HTTP calls through one Volley RequestQueue and reports each outcome to a
 * NetworkResponsible together with the RequestType that started it. The form, GET, JSON and
 * multipart senders add the auth token held by NetConfig to the outgoing header map when one is
 * given. Their response parsers store the X-Auth-Token header they receive back into NetConfig, so
 * the token passes from one response to the next request. Form POST, GET and JSON POST first check
 * connectivity and, when offline, report code -2 without queuing anything; multipart POST skips
 * that check. All four share a 15 second initial timeout with Volley's default retry count.
 */
package com.welrozo.signmodule.app.inperson.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welrozo.signmodule.app.config.NetConfig;
import com.welrozo.signmodule.app.models.HardwareCheck;
import com.welrozo.signmodule.app.models.util.Helpers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    public static String token;
    Context context;
    RequestQueue requestQueue;

    final private String X_TRI_TOKEN = "X-TRI-TOKEN";
    final private String AUTHORIZATION = "Authorization";
    final private String X_MOVIE_AUTH = "X-MOVIE-AUTH";
    final private String TAG = "NetworkManager";
    /**
     * This is the initial timeout in milliseconds for DefaultRetryPolicy. With backoff multiplier
     * 1, Volley adds the current timeout to itself on each retry, so a 15000 ms first attempt is
     * retried with 30000 ms.
     */
    final private int MAX_TIMEOUT = 15000;


    public NetworkManager(Context context) {
        this.context = context;
        // Volley.newRequestQueue starts its own cache and network threads, and listener callbacks
        // are delivered on the main thread.
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * @param requestType .On which requestType
     * @param url         .URL of server
     * @param headers     .header to be send
     * @param params      .params to be sent
     * @param callBack    . Callback to be invoked
     */
    public void doPOST(final RequestType requestType, String url, final Map<String, String> headers, final Map<String, String> params, final NetworkResponsible callBack) {


        // The offline check runs before anything else: the callback gets code -2 synchronously and
        // no request is queued.
        if (!new HardwareCheck().haveNetworkConnection(context)) {
            callBack.error(requestType, -2, "No Internet Connection available.Please try again");
            DoLog.logd("NetworkError", "NETWORK CONNECTION FAILED");
            return;
        } else {
            DoLog.logd("NetworkError", "NETWORK CONNECTION ESTABLISHED");
        }
        // headers must be non-null here because setToken writes into it. The map is sent as it is,
        // so anything the caller left in it goes out too.
        setToken(headers);
        for (Map.Entry<String, String> s : headers.entrySet()) {
            DoLog.loge(TAG, "header key = " + s.getKey());
        }
        StringRequest loginRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley hands any 2xx reply to this listener, and it is reported as 200 whatever
                // the actual status.
                callBack.success(requestType, 200, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Stays 0 with a null message when Volley got no HTTP response, such as on a
                // timeout or refused connection. Otherwise it carries the status, and the message
                // is the response body as text.
                int statusCode = 0;
                String message = null;
                if (error != null && error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                    message = new String(error.networkResponse.data);
                    DoLog.logd("NetworkError", "onErrorResponse ERROR networkResponse.data : " + message);
                }
                callBack.error(requestType, statusCode,message);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers != null ? headers : super.getHeaders();
            }

            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on a Volley worker thread before delivery. The X-Auth-Token value is stored
                // even when the header is absent, in which case null is passed to setToken.
                if (response.headers != null) {
                    DoLog.loge(TAG, "POST X-Auth-Token received " + (response.headers.get("X-Auth-Token") != null));
                    NetConfig.Companion.getInstance().setToken(response.headers.get("X-Auth-Token"));
                }
                return super.parseNetworkResponse(response);
            }

        };
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        requestQueue.add(loginRequest);
    }

    /**
     * @param requestType .On which requestType
     * @param url         .URL of server
     * @param headers     .header to be send
     * @param callBack    . Callback to be invoked
     */
    public void doGET(final RequestType requestType, String url, final Map<String, String> headers, final NetworkResponsible callBack) {

        if (!new HardwareCheck().haveNetworkConnection(context)) {
            callBack.error(requestType, -2, "No Internet Connection available.Please try again");
            DoLog.logd("NetworkError", "NETWORK CONNECTION FAILED");
            return;
        } else {
            DoLog.logd("NetworkError", "NETWORK CONNECTION ESTABLISHED");
        }
        setToken(headers);
        // A GET carries no body, so only the URL and headers are sent.
        DoLog.logd("NETWORK_URL", url);
        StringRequest documentListRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBack.success(requestType, 200, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int statusCode = 0;
                if (error != null && error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                    DoLog.loge("NetworkError", new String(error.networkResponse.data));
                }
                // Unlike doPOST, the data passed on is the VolleyError's message rather than the
                // server's response body, which is only logged.
                callBack.error(requestType, statusCode, error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers != null ? headers : super.getHeaders();
            }

            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                if (response.headers != null) {
                    DoLog.loge(TAG, "GET token received : " + (response.headers.get("X-Auth-Token") != null));
                    NetConfig.Companion.getInstance().setToken(response.headers.get("X-Auth-Token"));
                }
                return super.parseNetworkResponse(response);
            }
        };
        documentListRequest.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        requestQueue.add(documentListRequest);

    }

    public void doImageDownload(String url) {

        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
            }
        }, 0, 0, null, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Adds an X-MOVIE-AUTH header derived from the current day of the month when a token is
     * produced.
     */
    public void setHeaderToken(Map<String, String> headers) {
        headers = headers != null ? headers : new HashMap<String, String>();
        String token = getGeneratedToken();
        if (token != null) {
            headers.put(X_MOVIE_AUTH, token);
        }
        // Logs only whether a token was produced, never its value.
        DoLog.loge(TAG, "TOKEN generated : " + (token != null));
        DoLog.loge(TAG, "DATE : " + Calendar.getInstance().get(Calendar.DATE));
    }

    private String getGeneratedToken() {
        // The day of month is multiplied by 10010011: day 5 gives 50050055 and day 31 gives
        // 310310341, still within int range, so no overflow occurs. The digits are then Base64
        // encoded, and the DEFAULT flag ends the result with a newline.
        String token = String.valueOf(Calendar.getInstance().get(Calendar.DATE) * 10010011);
        return token != null ? Base64.encodeToString(token.getBytes(), Base64.DEFAULT) : token;
    }

    public void doPostJson(final RequestType requestType, String url, String jsonData, final Map<String, String> headers, final Map<String, String> params, final NetworkResponsible callBack) {
        // Headers are decorated only when a map is given. With null, the request falls back to
        // Volley's default headers and carries no token.
        if (headers != null) {
            setUserAgentHeader(headers);
            setToken(headers);
        }
        if (!new HardwareCheck().haveNetworkConnection(context)) {
            callBack.error(requestType, -2, "No Internet Connection available.Please try again");
            DoLog.logd("NetworkError", "NETWORK CONNECTION FAILED");
            return;
        } else {
            DoLog.logd("NetworkError", "NETWORK CONNECTION ESTABLISHED");
        }
        // Text that is not a valid JSON object is reported as code 10 and nothing is sent.
        JSONObject json = null;
        try {
            json = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.error(requestType, 10, "Json String Convertion exception");
            return;
        }
        DoLog.loge(TAG, " json : " + new Gson().toJson(json));

        // JsonObjectRequest writes the JSON text as the body with its own JSON content type and
        // parses the reply as a JSON object. A success body that is not a JSON object reaches the
        // error listener instead.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The parsed object is turned back into text for the callback.
                callBack.success(requestType, 200, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int statusCode = 0;
                if (error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }
                // Every failure reports the fixed text ERROR, with status 0 when there was no HTTP
                // response.
                callBack.error(requestType, statusCode, "ERROR");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers != null ? headers : super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params != null ? params : super.getParams();
            }

            @Override
            public String getBodyContentType() {
                DoLog.loge(TAG, "content type " + super.getBodyContentType());
                return super.getBodyContentType();
            }

            @Override
            protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                if (response.headers != null) {
                    DoLog.loge(TAG, " X-Auth-Token received = " + (response.headers.get("X-Auth-Token") != null));
                    NetConfig.Companion.getInstance().setToken(response.headers.get("X-Auth-Token"));
                }
                return super.parseNetworkResponse(response);
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        requestQueue.add(jsonObjectRequest);
    }

    public void doMultipartRequest(final RequestType requestType, String url, String json, Map<String, String> params, Map<String, String> headers, final NetworkResponsible responsible) {

        // headers must be non-null here. Connectivity is not checked first, so offline failures
        // arrive through the error listener as a VolleyError without a network response.
        setToken(headers);
        setUserAgentHeader(headers);
        // MulitpartVolleyRequest takes the error listener before the success listener, the reverse
        // of Volley's StringRequest.
        MulitpartVolleyRequest createDocumentFromTemplate = new MulitpartVolleyRequest(Request.Method.POST, url, json, params, headers, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    int statusCode = 0;
                    if (error.networkResponse != null) {
                        statusCode = error.networkResponse.statusCode;
                         if (error.networkResponse.data != null) {
                            DoLog.loge(TAG, "Networkresponse data mulitpartVolleyRequest");
                            DoLog.loge(TAG, new String(error.networkResponse.data));

                        } else {
                            DoLog.loge(TAG, "Networkresponse data mulitpartVolleyRequest NULL");
                        }
                    } else {
                        DoLog.loge(TAG, "ERROR REsponse  NULL mulitpartVolleyRequest");
                    }
                    // These type checks only choose a log line; the callback's code and message do
                    // not depend on them.
                    if (error instanceof ServerError) {
                        DoLog.loge(TAG, "ServerError mulitpartVolleyRequest");
                    } else if (error instanceof AuthFailureError) {
                        DoLog.loge(TAG, "AuthFailureError mulitpartVolleyRequest");
                    } else if (error instanceof NetworkError) {
                        DoLog.loge(TAG, "NetworkError mulitpartVolleyRequest");
                    } else if (error instanceof ParseError) {
                        DoLog.loge(TAG, "ParseError mulitpartVolleyRequest");
                    } else if (error instanceof TimeoutError) {
                        //Timeout Error
                        DoLog.loge(TAG, "TimeoutError mulitpartVolleyRequest");
                    }

                    // Falls back to ERROR when the VolleyError carries no message.
                    String message = error.getMessage() != null ? error.getMessage() : "ERROR";
                    responsible.error(requestType, statusCode, message);
                }
            }, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Reported as 200 for any 2xx reply, like the other senders.
                    responsible.success(requestType, 200, response);
                }
            }
        ){
          @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                if (response.headers != null) {
                    DoLog.loge(TAG, "GET token received : " + (response.headers.get("X-Auth-Token") != null));
                    NetConfig.Companion.getInstance().setToken(response.headers.get("X-Auth-Token"));
                }
                return super.parseNetworkResponse(response);
            }
        };
        createDocumentFromTemplate.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        requestQueue.add(createDocumentFromTemplate);
    }

    public void setUserAgentHeader(Map<String, String> header) {
        // The default argument is evaluated before getProperty runs, so Helpers.getUserAgentString
        // is called even when http.agent is set. Its value is used only when that property is
        // missing.
        header.put("User-Agent", System.getProperty("http.agent", Helpers.getUserAgentString()));
    }


    /**
     * Adds X-Auth-Token only when NetConfig holds one, so requests sent before any token is stored
     * go out without it.
     */
    private void setToken(Map<String, String> header) {
        if (NetConfig.Companion.getInstance().getToken() != null) {
            header.put("X-Auth-Token", NetConfig.Companion.getInstance().getToken());
        }
    }

    public void setcontentType(Map<String, String> headers) {
        // Overwrites any Content-Type already in the map.
        headers.put("Content-Type", "application/json;charset=utf-8");
    }

}
