/*
 * Queues authenticated Volley image requests that fill in the current signer's photo-id and
 * signature thumbnail bitmaps on the shared Document.document, then rebuilds the signer's data and
 * refreshes the hosting screen's list. downloadMeImages queues only after the signer's state is
 * "SIGNED", and it clears each field's download flag as it queues. Every request is built by
 * imageDownload. Its response listener stores the bitmap in the field, passes it to
 * Helpers.usePreviousPhotoSet, rebuilds the signer data through a fresh CreatePdf, and notifies a
 * SignDocument or ViewDocument list adapter once Helpers reports the downloads complete.
 */
package com.welrozo.signmodule.app.models;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.welrozo.signmodule.app.activity.SignDocument;
import com.welrozo.signmodule.app.activity.ViewDocument;
import com.welrozo.signmodule.app.config.NetConfig;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.documentdata.Discovered;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.models.util.Helpers;

import java.util.HashMap;
import java.util.Map;

public class MeDataDownload {

    /**
     * Set only by the three-argument constructor and used only by downloadImages and
     * downloadThumbnail, so with the one-argument constructor both stay null.
     */
    private String url;
    private String name;
    /**
     * Serves as the Volley context, is handed to CreatePdf as act, and its type decides which
     * screen's list gets refreshed.
     */
    private Activity con;
    /**
     * Each instance creates its own queue from the activity, and Volley starts it right away.
     */
    private RequestQueue queu;
    public static boolean photoIdQueued = false;
    /**
     * Static, so the flag is shared across instances: once any downloadThumbnail call queues a
     * request, no later call on any instance queues another while it stays true.
     */
    public static boolean thumbnailQueued = false;

    public MeDataDownload(Activity con, String name, String url) {

        this.con=con;
        queu= Volley.newRequestQueue(con);
        this.name=name;
        this.url=url;
    }

    /**
     * Suited to downloadMeImages, which takes every URL from the fields themselves rather than
     * from name and url.
     */
    public MeDataDownload(Activity con)
    {
        this.con=con;
        queu= Volley.newRequestQueue(con);
    }

    /**
     * toShowPhotoid is never reset inside the loop. Once one "welrozo" field lacks a photo id,
     * every later "welrozo" field with a signer photo URL is queued too. Each request uses this
     * instance's name and url, not the field's own URL.
     */
    public void downloadImages(){

        // Document.document and its getMe() are dereferenced without a null check, so a document
        // must already be loaded.
        Discovered d= Document.document;
        FieldInput field[] = d.getMe().getFieldInputs();

        boolean toShowPhotoid = false;

        for(FieldInput fieldIn: field){

            // Only fields whose position Helpers.getFieldName maps to "welrozo" are looked at, and
            // the rest are skipped.
            if(Helpers.getFieldName(fieldIn.getFieldPosition()).equals("welrozo")){

                if ( fieldIn.getPhotoid() == null ){

                    toShowPhotoid = true;
                }

                if ( fieldIn.getSignerPhoto_url() != null && toShowPhotoid) {
                    queu.add(imageDownload(name,url,fieldIn));
                    System.out.println("DOWNLOADING _____ : "+ name);
                }
            }

        }


    }

    /**
     * Scans the same way as downloadImages, but it keys on a missing thumbnail and a snapshot URL.
     */
    public void downloadThumbnail(){

        Discovered d= Document.document;
        FieldInput field[] = d.getMe().getFieldInputs();


        boolean toShowThumbnails = false;
        for(FieldInput fieldIn: field){

            if(Helpers.getFieldName(fieldIn.getFieldPosition()).equals("welrozo")){

                if ( fieldIn.getThumbnail() == null ){

                    toShowThumbnails = true;
                }

                // Example: with thumbnailQueued false, the first matching field is queued and the
                // flag becomes true, so every later match in this loop or in later calls is
                // skipped.
                if ( fieldIn.getSignerSnapshot_url() != null && toShowThumbnails && !thumbnailQueued ) {
                    queu.add(imageDownload(name,url,fieldIn));
                    thumbnailQueued = true;
                    System.out.println("DOWNLOADING _____ : "+ name);
                }
            }
        }
    }



    public void downloadMeImages(){
        ErrorHandel.errorMessageSpecial("downloadMeImages","downloadMeImages CALLED");

            // Nothing is queued unless a document exists and the signer's state equals exactly
            // "SIGNED". Any other state leaves the fields untouched.
            if(Document.document != null && Document.document.getMe().getState().equals("SIGNED")) {

                FieldInput[] field = Document.document.getMe().getFieldInputs();
                for (FieldInput fieldIn : field) {
                    ErrorHandel.errorMessageSpecial("downloadMeImages","downloadMeImages ME state : "+Document.document.getMe().getState()+" isPhotoIdDownload "+fieldIn.isPhotoIdDownload());
                    if (Helpers.getFieldName(fieldIn.getFieldPosition()).equals("photoid")) {
                        // All three must hold: a photo URL, no bitmap yet, and the per-field
                        // download flag still set.
                        if (fieldIn.getSignerPhoto_url() != null && fieldIn.getPhotoid()==null && fieldIn.isPhotoIdDownload()) {

                            // Fields that return a getUseInputFrom value are never queued here.
                            if(fieldIn.getUseInputFrom() ==null) {
                                queu.add(imageDownload("photoid", fieldIn.getSignerPhoto_url(), fieldIn));
                                // The photo id stays null until the response arrives, so without
                                // clearing the flag a second call would queue the same field again
                                // while the first request is still in flight.
                                fieldIn.setPhotoIdDownload(false);
                                ErrorHandel.errorMessageSpecial("downloadMeImages", "add to download que field : " + fieldIn.getFieldPosition() + " name : photoid");
                            }
                        }
                    }

                    if (Helpers.getFieldName(fieldIn.getFieldPosition()).equals("welrozo")) {

                        if (fieldIn.getSignerSnapshot_url() != null && fieldIn.getThumbnail()==null && fieldIn.isThumbnailDownload()) {
                            if(fieldIn.getUseInputFrom() ==null) {
                            // The snapshot URL goes into the "welrozo" slot, so the result is
                            // stored as the field's thumbnail.
                            queu.add(imageDownload("welrozo", fieldIn.getSignerSnapshot_url(), fieldIn));
                                fieldIn.setThumbnailDownload(false);
                            ErrorHandel.errorMessageSpecial("downloadMeImages", "add to download que field : " + fieldIn.getFieldPosition() + " name : photoid");
                            }
                        }
                    }
                }
            }
    }

    /**
     * `what` picks the slot the bitmap is stored in: "photoid" or "welrozo". Any other value only
     * triggers the refresh below. Width and height of 0 keep the decoded image at full size.
     */
    public ImageRequest imageDownload(final String what, String url, final FieldInput fieldInput){
                // Volley delivers both listeners on the main thread, which lets them touch views
                // directly.
                final ImageRequest imgRequest = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {

                        // A response that arrives after Document.document has been cleared is not
                        // stored.
                        if(what.equals("photoid") && response != null && Document.document != null) {


                            fieldInput.setPhotoid(response);
                            Helpers.usePreviousPhotoSet(fieldInput.getFieldPosition(),fieldInput.getPhotoid(),"photoid");

                            ErrorHandel.errorMessageSpecial("MeDataDownload","photoid downloaded");

                        }

                        else if(what.equals("welrozo") && response != null && Document.document != null){
                            fieldInput.setThumbnail(response);
                            Helpers.usePreviousPhotoSet(fieldInput.getFieldPosition(),fieldInput.getThumbnail(),"welrozo");
                            ErrorHandel.errorMessageSpecial("MeDataDownload","welrozo downloaded");
                        }
                        // Once the document is gone, nothing is refreshed. For a `what` value
                        // other than the two slots, the refresh below still runs.
                        if(Document.document == null) return;
                            // A new CreatePdf is made for each response, and act must be set
                            // before refreshMeData and updateUIMyData run on it.
                            CreatePdf createPdf= new CreatePdf();
                            createPdf.act=con;
                            createPdf.refreshMeData();
                            createPdf.updateUIMyData();

                            // Every response rebuilds the signer data, but the list adapter is
                            // notified only when Helpers.isCompletedMeDataDownload returns true.
                            if(Helpers.isCompletedMeDataDownload()){

                                // Only SignDocument and ViewDocument hosts get a list refresh.
                                // Other activities are skipped.
                                if(con instanceof SignDocument){

                                    ((SignDocument)con).listView.getAdapter().notifyDataSetChanged();
                                    ErrorHandel.errorMessageSpecial("MeDataDownload","COMPLETED ME DATA DOWNLOAD AND REFRESH LIST FROM SignDocument");
                                }

                                else if(con instanceof ViewDocument){

                                    ((ViewDocument)con).listView.getAdapter().notifyDataSetChanged();

                                    ErrorHandel.errorMessageSpecial("MeDataDownload","COMPLETED ME DATA DOWNLOAD AND REFRESH LIST FROM ViewDocument");
                                }


                            }

                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged. A field queued by downloadMeImages already has
                        // its flag cleared, so it keeps no bitmap and is not queued again.
                        System.out.println(" MAPA : RESPONSE COME FOR "+" error"+error);
                        System.out.println(" MAPA : RESPONSE COME FOR "+" error token"+ (HttpRequestHander.authToken != null ? "[hidden]" : "null"));
                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                        // Volley calls getHeaders when it sends the request, so the token current
                        // in NetConfig at that moment is the one sent.
                        headers.put("X-Auth-Token", NetConfig.Companion.getInstance().getToken());
                        return headers;
                    }
                };
                return imgRequest;
    }




}
