/*
 * Fetches a discovery document over HTTP through a Volley queue and reads recipient and prefill
 * information from the parsed Discovered JSON. getSignerAccessUrlForDR queues a GET request,
 * extracts a URL with getSignerAccessUrl and hands either that URL or a null error to the caller's
 * callback. The other public methods only inspect a raw or already parsed response and use neither
 * the queue nor the callback, which is why a no-argument constructor exists. The static queue is
 * built lazily once and then shared by every instance constructed with an Activity.
 */
package com.welrozo.signmodule.app.services.prefill;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welrozo.signmodule.app.documentdata.Discovered;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.documentdata.Recipient;
import com.welrozo.signmodule.app.network.StringRequestManager;
import com.welrozo.signmodule.app.network.StringRequestResponse;

public class PrefillDocumentService {

    Activity activity;
    StringRequestResponse callback;
    RequestQueue queue;

    /**
     * Shared by all instances built with an Activity, so their requests go to the same queue.
     */
    private static RequestQueue sharedQueue;

    /**
     * Synchronized so that two threads constructing services at the same time cannot both see null
     * and build two queues; the application context keeps the queue from holding on to the
     * Activity.
     */
    private static synchronized RequestQueue getSharedQueue(Activity activity) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * All instances use one Volley queue built from the application context; callback receives the
     * outcome of getSignerAccessUrlForDR.
     */
    public PrefillDocumentService(Activity activity, StringRequestResponse callback) {

        this.activity = activity;
        this.callback = callback;
        queue = getSharedQueue(activity);
    }

    /**
     * To get Signer access url for DR
     */
    public void getSignerAccessUrlForDR(String discoveryUrl) {
        // The inner callback turns the raw discovery body into a URL before the caller's callback
        // runs, so the caller never receives the JSON itself.
        StringRequestManager requestManager = new StringRequestManager(Request.Method.GET, discoveryUrl, new StringRequestResponse() {
            @Override
            public void successResponse(String response) {
                String drSignerAccessUrl = getSignerAccessUrl(response);
                if(drSignerAccessUrl != null) {
                    callback.successResponse(drSignerAccessUrl);
                } else {
                    // A response with no matching recipient is reported as an error with both
                    // arguments null, so callers cannot assume a VolleyError is present.
                    callback.errorResponse(null,null);
                }
            }

            @Override
            public void errorResponse(VolleyError error, StringRequestManager requestManager) {
                callback.errorResponse(error,requestManager);
            }
        });
        // Nothing is sent until the request is queued; the result arrives later through the
        // callback, not as a return value.
        queue.add(requestManager.getStringRequest());
    }

    /**
     * Returns the access URL of the first recipient whose cname equals "dr" ignoring case, or null
     * when the response is null, parses to null, has no recipient list or has no such recipient;
     * for recipients "pf" then "DR", the second one's URL is returned.
     */
    public String getSignerAccessUrl(String response) {
        if(response == null) {
            return null;
        }
        String signerAccessUrl = null;
        Gson gson = new Gson();
        Discovered discoveredData = gson.fromJson(response, Discovered.class);
        if(discoveredData == null) {
            return signerAccessUrl;
        }
        if(discoveredData.getAllRecipients() == null) {
            return signerAccessUrl;
        }
        for(Recipient recipient : discoveredData.getAllRecipients()) {
            if(recipient.getCname().equalsIgnoreCase("dr")) {
                signerAccessUrl = recipient.getSignerAccess_url();
                break;
            }
        }
        return signerAccessUrl;
    }

    /**
     * Meant for the parsing and check methods; activity, callback and queue stay null, so
     * getSignerAccessUrlForDR needs the other constructor.
     */
    public PrefillDocumentService() {

    }

    /*
     *To get Prefiller state url
     */
    public String getprefillerSignerAccessUrl(String response) {
        Gson gson = new Gson();
        Discovered discoveredData = gson.fromJson(response,Discovered.class);
        if(discoveredData == null) {
            return null;
        }
        // The self URL is returned only when isPrefillReady holds; otherwise null, the same result
        // as a response that parses to null.
        if(isPrefillReady(discoveredData)) {
            return discoveredData.getSelf_url();
        }else {
            return null;
        }
    }

 /*
  *To Check current Me user is prefill
  */
    public boolean isPrefillReady(Discovered discoveredData) {
        if(discoveredData == null) {
            return false;
        }
        // All four conditions must hold: a me entry exists, the document state is PREFILL ignoring
        // case, me's cname is exactly "pf" with case compared, and me's state is not SIGNED
        // ignoring case.
        return  ((discoveredData.getMe() != null) && (discoveredData.getState().equalsIgnoreCase("PREFILL"))
                && (discoveredData.getMe().getCname().equals("pf"))
                && (!discoveredData.getMe().getState().equalsIgnoreCase("SIGNED")));
    }


    public boolean isPrefillDocument(Discovered discoveredData)
    {
        if(discoveredData == null) {
            return false;
        }
        if(discoveredData.getPages() == null) {
            return false;
        }
        // Becomes true once any field on any page is marked prefill; pages with a null field list
        // are skipped, and a document with no pages is never a prefill document.
        boolean isPrefildocument = false;
        for(Pages page:  discoveredData.getPages()) {
            if(page.getFields() != null) {
                for(Fields fields: page.getFields()) {
                    if(fields.isPreFill()) {
                        isPrefildocument = true;
                        break;
                    }
                }
            }
        }
        return  isPrefildocument;
    }
}
