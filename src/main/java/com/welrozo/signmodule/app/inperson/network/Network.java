/*
 * Gives screens one method per server call. Each method picks a RequestType, adds any headers, and
 * forwards the work to the NetworkManager built in the constructor. That manager sends the request
 * and reports back through the given NetworkResponsible. Each Network owns its own manager and
 * therefore its own Volley request queue.
 */
package com.welrozo.signmodule.app.inperson.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Network {

    private Context context;

    private NetworkManager manager;

    /**
     * LOGIN and FORGOT_PASSWORD are built from SERVER, while the document, template, search and
     * recipient calls take a full URL from the caller.
     */
    public final String SERVER = "https://app.esign.example/vts/";
    public final String LOGIN = SERVER + "login";
    public final String SEARCH = SERVER + "/search";
    public final String FORGOT_PASSWORD = SERVER + "forgotpassword";






    public Network(Context context) {
        this.context = context;
        manager = new NetworkManager(context);
    }


    public void login(NetworkResponsible responsible, Map<String, String> params) {

        // Passes a fresh empty header map, so the stored auth token, if present, is the only
        // header added here and the caller cannot supply others.
        manager.doPOST(RequestType.LOGIN, LOGIN, new HashMap<String, String>(), params, responsible);

    }

    public void forgotPassword(NetworkResponsible responsible, Map<String, String> params, Map<String, String> header, String jsonData) {

        // jsonData must parse as a JSON object; otherwise the callback gets error code 10 and
        // nothing is sent.
        manager.doPostJson(RequestType.FORGOT_PASSWORD, FORGOT_PASSWORD, jsonData, header, params, responsible);

    }

    public void getDocumentList(NetworkResponsible responsible, String url, Map<String, String> param, Map<String, String> header) {
        // These calls write Content-Type and User-Agent into the caller's map, so that map must be
        // non-null, and a reused map keeps those entries.
        manager.setcontentType(header);
        manager.setUserAgentHeader(header);
        manager.doPOST(RequestType.DASHBOARD_LIST, url, header, param, responsible);
    }

    public void getTemplateList(NetworkResponsible responsible, String url, Map<String, String> param, Map<String, String> header) {
        manager.setcontentType(header);
        manager.setUserAgentHeader(header);
        manager.doPOST(RequestType.TEMPLATE_LIST, url, header, param, responsible);
    }

    public void getInpersonDocument(NetworkResponsible responsible, String url, Map<String, String> headers) {
        manager.setcontentType(headers);
        manager.setUserAgentHeader(headers);
        manager.doGET(RequestType.GET_DOCUMENT, url, headers, responsible);
    }

    public void creteDocumentFromTemplate(NetworkResponsible responsible, String url, String json, Map<String, String> param, Map<String, String> header) {
        // Multipart calls leave Content-Type to the request object, which sets a multipart type
        // carrying its boundary.
        manager.doMultipartRequest(RequestType.CRATE_DOCUMET_FROM_TEMPLATE, url, json, param, header, responsible);
    }

    public void sendRecipients(NetworkResponsible responsible, String url, String json, Map<String, String> param, Map<String, String> header) {
        manager.doMultipartRequest(RequestType.SEND_RECIPIENTS, url, json, param, header, responsible);
    }

    public void getInpersonUserDocument(NetworkResponsible responsible, String url, Map<String, String> headers) {
        manager.setcontentType(headers);
        manager.setUserAgentHeader(headers);
        manager.doGET(RequestType.USER_DOCUMENT, url, headers, responsible);
    }

    public void searchDashboard(NetworkResponsible responsible, String url, String data, Map<String, String> map, Map<String, String> headers) {
        manager.doPostJson(RequestType.SEARCH_DASHBOARD, url, data, headers, map, responsible);
    }
}
