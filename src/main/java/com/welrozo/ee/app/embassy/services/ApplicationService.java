/*
 * Singleton that requests the user's application list from the server and caches the parsed
 * Dashboard. fetchApplicationList posts a fixed page request through Net and parses the response
 * with Gson. It stores the result, then passes the stored value to the success callback. Parse
 * failures and network errors both go to the error callback.
 */
package com.welrozo.ee.app.embassy.services;

import android.util.Log;

import com.google.gson.Gson;
import com.welrozo.ee.inperson.gsonclasses.Dashboard;
import com.welrozo.ee.network2.Net;
import com.welrozo.ee.network2.NetException;
import com.welrozo.ee.network2.Service;

import java.util.HashMap;
import java.util.Map;

public class ApplicationService {

    private static final ApplicationService ourInstance = new ApplicationService();
    private Dashboard documentList;
    private String TAG = "ApplicationService";

    public static ApplicationService getInstance() {
        return ourInstance;
    }

    private ApplicationService() {
    }


    //Get Document List
    public void fetchApplicationList(Service.Success<Dashboard> success, Service.Error error) {

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");

        Map<String, Object> postData = new HashMap<>();
        // Asks for page 0 with size 100, both sent as strings, so only that first page is ever
        // requested.
        postData.put("page", "0");
        postData.put("size", "100");

        new Net(Net.URL.DOC_SEARCH, Net.NetMethod.POST, null, null, postData, headers)
                .perform(new Net.Success() {
                             @Override
                             public void success(String response) {

                                 Log.e(TAG, "Success fetch doc list");
                                 Log.d(TAG, response);

                                 try {

                                     // Gson returns null for an empty body; that case is reported
                                     // with code -111, the same code used for malformed JSON
                                     // below.
                                     Dashboard temp = new Gson().fromJson(response, Dashboard.class);

                                     if (temp == null) {
                                         Log.e(TAG, "Dashboard null fetch doc list");
                                         error.error(new NetException("Dashboard null", "", -111));
                                         return;
                                     }
                                     // The cache is replaced before the callback runs, so
                                     // getDocumentList already returns this result inside success.
                                     setDocumentList(temp);
                                     success.success(getDocumentList());
                                 } catch (Exception e) {
                                     Log.d(TAG, "Error in gson con version");
                                     e.printStackTrace();
                                     // Any exception in the try block is reported as a JSON error,
                                     // including one thrown by the success callback itself.
                                     error.error(new NetException("Error in Json", "", -111));
                                 }


                             }

                         },
                        e -> {
                            // A network failure passes the original NetException straight to the
                            // caller.
                            Log.e(TAG, "Error in fetchApplicationList");
                            e.printStackTrace();
                            error.error(e);
                        }
                );
    }

    /**
     * Null until a fetch succeeds; a failed fetch keeps the previous list.
     */
    public Dashboard getDocumentList() {
        return documentList;
    }

    public void setDocumentList(Dashboard documentList) {
        this.documentList = documentList;
    }


}
