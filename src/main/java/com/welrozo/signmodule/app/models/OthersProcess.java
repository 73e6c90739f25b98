/*
 * Queues authenticated Volley image requests that fill in photo-id and thumbnail bitmaps for other
 * signers in the shared Document.document whose state is "SIGNED", then rebuilds their data and
 * refreshes the host screen's list. downloadOtherImages clears each field's download flag as it
 * queues, and imageDownload builds each request. Each response also stores the X-Auth-Token header
 * it returns in NetConfig, so later requests send the newest token.
 */
package com.welrozo.signmodule.app.models;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.welrozo.signmodule.app.activity.SignDocument;
import com.welrozo.signmodule.app.activity.ViewDocument;
import com.welrozo.signmodule.app.config.NetConfig;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.documentdata.Others;
import com.welrozo.signmodule.app.models.util.Helpers;

import java.util.HashMap;
import java.util.Map;

public class OthersProcess {

    /**
     * One queue per instance, created from the activity and started by Volley.
     */
    private RequestQueue queu;
    private Activity con;

    public OthersProcess(Activity con){

        this.con=con;
        queu= Volley.newRequestQueue(con);
    }

    public void downloadImages(){

        if(Document.document.isHasSequence()==true) {

            for (Others othr : Document.document.getOthers()) {

                if (othr.getState().equals("SIGNED")) {


                    if ((othr.getSignerPhoto_url() != null) && (othr.getPhotoid() == null)) {
                    }

                    if ((othr.getSignerSnapshot_url() != null) && (othr.getThumbnail() == null)) {
                    }

                }
            }
        }
    }

    public void downloadOtherImages(){

        // Without a document or an others list, nothing is queued.
        if(Document.document != null && Document.document.getOthers() != null ) {
            for (Others othr : Document.document.getOthers()) {
                // Only signers in the exact "SIGNED" state have their fields checked.
                if(othr.getState().equals("SIGNED")) {
                    for(FieldInput input :othr.getFieldInputs()) {

                        if (Helpers.getFieldName(input.getFieldPosition()).equals("photoid")) {
                            // The flag is cleared right after queuing because the bitmap stays
                            // null until the response arrives, and a repeat call would otherwise
                            // queue the field again.
                            if(input.isPhotoIdDownload() && input.getSignerPhoto_url() != null && input.getPhotoid() == null && input.getUseInputFrom() == null) {
                                queu.add(imageDownload(input, "photoid"));
                                input.setPhotoIdDownload(false);
                                ErrorHandel.errorMessageSpecial("downloadOtherImages", "add to download que field : " + input.getFieldPosition() + " name : photoid");
                            }
                        }
                        // The conditions match the photo check, applied to the snapshot URL and
                        // the thumbnail.
                        if (Helpers.getFieldName(input.getFieldPosition()).equals("welrozo")
                                && input.isThumbnailDownload() && input.getSignerSnapshot_url() != null && input.getThumbnail() == null && input.getUseInputFrom() == null) {
                            queu.add(imageDownload(input, "thumb"));
                            input.setThumbnailDownload(false);
                            ErrorHandel.errorMessageSpecial("downloadOtherImages", "add to download que field : " + input.getFieldPosition() + " name : welrozo");
                        } else {
                            // This log also runs for photo-id fields and for any field not queued
                            // as a thumbnail, so it says nothing about the photo branch.
                            ErrorHandel.errorMessageSpecial("downloadOtherImages", "NOT add to download que field : " + input.getFieldPosition() + " name : welrozo");
                        }
                    }
                }
            }

        }

    }

    public void downloadVideo(Others othr)
    {

    }

    /**
     * Any `what` other than "photoid" is treated as a thumbnail, as with the "thumb" passed above.
     */
    public ImageRequest imageDownload(final FieldInput field, final String what){

        // The default is the snapshot URL, which is replaced only for "photoid".
        String url=field.getSignerSnapshot_url();

        if(what.equals("photoid"))
        {
            url=field.getSignerPhoto_url();
        }

        final ImageRequest imgRequest = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {

                        if(what.equals("photoid"))
                        {
                            // Photo ids pass through Helpers.scaleDownBitmap with 1024, but
                            // thumbnails are stored as decoded, and neither branch checks for a
                            // null bitmap.
                            field.setPhotoid(Helpers.scaleDownBitmap(response,1024));
                            Helpers.usePreviousPhotoSet(field.getFieldPosition(),field.getPhotoid(),"photoid");
                        }

                        else
                        {
                            field.setThumbnail(response);
                            Helpers.usePreviousPhotoSet(field.getFieldPosition(),field.getThumbnail(),"welrozo");
                        }


                            // A new CreatePdf is made for each response, and act must be set
                            // before refreshListOthersData and updateUIMyData use it.
                            CreatePdf createPdf= new CreatePdf();
                            createPdf.act=con;
                            createPdf.refreshListOthersData();
                            createPdf.updateUIMyData();

                        // The list adapter is notified only when
                        // Helpers.isCompletedOtherDataDownload returns true.
                        if(Helpers.isCompletedOtherDataDownload()){

                            if(con instanceof SignDocument){

                                // The adapter may not be set yet, so it is checked before it is
                                // notified.
                                if(((SignDocument)con).listView.getAdapter()!=null) {
                                    ((SignDocument) con).listView.getAdapter().notifyDataSetChanged();
                                    ErrorHandel.errorMessageSpecial("OtherProcess","COMPLETED ME DATA DOWNLOAD AND REFRESH LIST FROM SignDocument");
                                }
                            }
                            else if(con instanceof ViewDocument){

                                if(((ViewDocument)con).listView.getAdapter()!=null) {
                                    ((ViewDocument) con).listView.getAdapter().notifyDataSetChanged();
                                    ErrorHandel.errorMessageSpecial("OtherProcess","COMPLETED ME DATA DOWNLOAD AND REFRESH LIST FROM ViewDocument");

                                }
                            }


                        }
                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(" MAPA : RESPONSE COME FOR "+" error"+error);
                        System.out.println(" MAPA : RESPONSE COME FOR "+" error token"+ (HttpRequestHander.authToken != null ? "[hidden]" : "null"));
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Volley reads the header when it sends the request, so the token stored at that
                // moment is used.
                headers.put("X-Auth-Token", NetConfig.Companion.getInstance().getToken());
                return headers;
            }

            @Override
            protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {

                // This runs on a Volley worker thread before the bitmap is decoded. Whatever the
                // header holds, including null when it is absent, is passed to setToken.
                NetConfig.Companion.getInstance().setToken(response.headers.get("X-Auth-Token"));
                return super.parseNetworkResponse(response);
            }
        };
        return imgRequest;
    }
}
