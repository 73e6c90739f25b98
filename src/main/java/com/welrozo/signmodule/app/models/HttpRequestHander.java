/*
 * Fetches a signing document as JSON over Volley, stores it in the shared static document, records
 * it in History, then queues image downloads for its pages and fields and tracks when they finish.
 * getRequestSend parses the response with Gson; with getDetailsOnly set it only records history
 * and clears document, otherwise prosessJsonData builds image requests for pages, field kinds and
 * checkbox states, sets counter to their number and queues them. Each image callback, on success
 * or failure, lowers counter and raises the static downloadCompltete at zero, and page bitmaps go
 * to saveToSDCard, which sets isAllComplte once every page has an image path. The auth token is
 * kept in the static authToken and in NetConfig, replaced from each response header and sent on
 * later requests; url must be set before a request is sent.
 */
package com.welrozo.signmodule.app.models;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welrozo.signmodule.WelrozoApp;
import com.welrozo.signmodule.app.activity.LinkPaste;
import com.welrozo.signmodule.app.config.NetConfig;
import com.welrozo.signmodule.app.documentdata.Discovered;
import com.welrozo.signmodule.app.documentdata.ImageUpdatable;
import com.welrozo.signmodule.app.documentdata.Kind;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.inperson.network.DoLog;
import com.welrozo.signmodule.app.models.util.Helpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import static com.welrozo.signmodule.app.docProcess.Document.document;

@SuppressWarnings("ALL")
public class HttpRequestHander {
    List<ImageRequest> imgrqs = new ArrayList<>();
    /**
     * prosessJsonData returns at once without queuing anything while this is true.
     */
    boolean hasEroor = false;
    /**
     * When true, getRequestSend only adds the document to history with time -1 and clears document
     * instead of downloading images, and its error path only logs.
     */
    public boolean getDetailsOnly;
    /**
     * Written by the saveToSDCard thread after each page is saved; true once every page of
     * document has an image path.
     */
    public boolean isAllComplte = false;
    public static JSONObject appupdates;
    private RequestQueue queu;
    private Context context;
    private Activity activity;
    public String json_data;
    /**
     * Target of both getRequestSend and getDocDetails; static, so it is shared by every instance
     * and must be set before either call.
     */
    public static String url="";
    /**
     * Replaced from the X-Auth-Token response header on every getRequestSend and getDocDetails
     * response, so it becomes null when a response lacks that header.
     */
    public static String authToken="";
    public HttpRequestHander instanse;
    /**
     * Image requests not yet finished; starts at -1 and is set to the batch size in
     * prosessJsonData before any request is queued, so no callback can bring it to 0 early.
     */
    public int counter = -1;
    final String appUpdateURL = "https://go.docsign.example/UIFW/AppConfig.json";
    public ArrayAdapter ar;
    /**
     * Static, so it is shared across instances; set when counter reaches 0 in any image callback.
     */
    public static boolean downloadCompltete;
    /**
     * Written by getDocDetails' parseNetworkResponse on Volley's worker thread before its
     * onResponse reads it.
     */
    public int statusCode = 0;
    /**
     * Initial timeout in milliseconds (20 s) for getRequestSend's retry policy.
     */
    private final int MAX_TIMEOUT = 20000;
    int indexno = 0;
    int pageIndex = 0;
    int fieldIndex = 0;

    /**
     * The request queue is built on the application context, while the activity is kept for
     * dialogs and for finishing.
     */
    public HttpRequestHander(Activity act) {
        activity = act;
        context = act.getApplicationContext();
        instanse = this;
        queu = Volley.newRequestQueue(context);
    }

    /**
     * Returns the static document, which is null until a full response arrives and again after any
     * details-only response clears it.
     */
    public synchronized Discovered getDoc() {
        return document;
    }

    /**
     * Sends a GET to url and, on success, parses the document and either records it in history
     * only or goes on to prosessJsonData; errors end in a dialog unless getDetailsOnly is set.
     */
    public void getRequestSend() throws Exception {
        Log.d("*getRequestSend", "*********url : " + url);
        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                json_data = response;

                DoLog.loge("HttpReqtestHa",response);
                if (json_data == null) {
                    return;
                }


                // authToken was just replaced in parseNetworkResponse, so a response without the
                // token header leaves the body unparsed.
                if (authToken != null) {

                    // Gson returns null for an empty body, which the next check turns into a
                    // logged error and an early return.
                    document = new Gson().fromJson(response, Discovered.class);
                    if (document == null) {
                        ErrorHandel.errorMessageSpecial("getRequestSend", "DISCOVER NULL : " + url);
                        return;
                    }
                    Log.e("getRequestSend", "document name : " + document.getName());
                    Log.e("getRequestSend", "document shortid : " + document.getShortId());
                    Log.e("getRequestSend", "document state : " + document.getState());
                    if (document.getMe() != null) {
                        Log.e("getRequestSend", "document meState : " + document.getMe().getState());
                    }
                    System.out.println("THIS IS DISCOVER______________");

                    HistoryData hd = new HistoryData();
                    hd.setStatus(document.getState());
                    hd.setId(document.get_id());
                    // Details-only entries get -1 as their time; full loads get the current time
                    // in milliseconds.
                    if (getDetailsOnly) {
                        hd.setNanoTime(-1);
                    } else {
                        hd.setNanoTime(System.currentTimeMillis());
                    }
                    hd.setOwner(document.getOwnerName());
                    hd.setUrl(url);
                    hd.setShortId(document.getShortId());
                    hd.setName(document.getName());
                    History myHistory = new History(context);

                    // Documents in PUBLISH or DRAFT state are kept out of history; getStatus must
                    // be non-null or this call throws.
                    if (!hd.getStatus().equalsIgnoreCase("PUBLISH") && !hd.getStatus().equalsIgnoreCase("DRAFT") ) {
                        myHistory.addHistoryItem(hd);
                    }
                    // Details-only: the shared document is cleared so it does not linger, and
                    // History.rc is decremented and LinkPaste refreshed only when ar is set.
                    if (getDetailsOnly) {
                        document = null;
                        if (ar != null) {
                            --History.rc;
                            ErrorHandel.errorMessageSpecial("getRequestSend","__________this is requesr count : "+ History.rc );
                            if (activity instanceof LinkPaste) {
                                ((LinkPaste) activity).refreshDocList();
                            }

                        }
                        return;
                    }
                    prosessJsonData();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Decremented on every failure, in both details-only and full-load mode.
                --History.rc;
                Log.i("vollery MyError", error.toString());

                // EXTRACT SERVER ERROR MESSAGE
                NetworkResponse response = error.networkResponse;
                // Full-load failures end in a dialog that finishes the activity; details-only
                // failures are only logged.
                if (!getDetailsOnly) {
                    String errText = null;
                    if (error instanceof ServerError) {
                        if (response == null) {
                            ErrorHandel.errorMessageSpecial("VolleyErrorResponse", " response  null");
                        } else {
                            String data = new String(response.data);
                            ErrorHandel.errorMessageSpecial("VolleyErrorResponse", "response :" + data);
                            ErrorHandel.errorMessageSpecial("VolleyErrorResponse", "STATUS CODE : " + response.statusCode);
                            // Pulls the text between the bold "message" label and the underlined
                            // value of an HTML error page; if several match, the loop keeps the
                            // last.
                            Pattern pattern = Pattern.compile("<b>message<\\/b>\\s*<u>(.*)<\\/u>");

                            boolean errMssgFound = false;
                            Matcher matcher = pattern.matcher(data);
                            while (matcher.find()) {
                                errMssgFound = true;
                                errText = matcher.group(1);

                            }


                            if (errMssgFound && errText != null && errText.length() > 0) {
                                // Removes the HTML-escaped JSON prefix and keeps text up to the
                                // first colon. For example, {&quot;msg&quot; : &quot;Link expired:
                                // 410 becomes "Link expired".
                                errText = errText.replace("{&quot;msg&quot; : &quot;", "");
                                int end = errText.indexOf(":");
                                if (end >= 0) {
                                    errText = errText.substring(0, end);
                                }
                                errMssgFound = true;
                            } else {
                                errMssgFound = false;
                            }

                            // A server message found in the page is shown on its own dialog, and
                            // the return skips the generic quitApp below.
                            if (errMssgFound && !getDetailsOnly) {
                                showServerErrorMessage(errText);
                                return;
                            }
                        }
                    } else if (error instanceof AuthFailureError) {
                        ErrorHandel.errorMessageSpecial("VolleyErrorResponse", "AuthFailureError");
                    } else if (error instanceof NetworkError) {
                        ErrorHandel.errorMessageSpecial("VolleyErrorResponse", "NetworkError");
                    } else if (error instanceof ParseError) {
                        ErrorHandel.errorMessageSpecial("VolleyErrorResponse", "ParseError");
                    }
                    // Reached for non-server errors and for server errors whose page held no
                    // extractable message.
                    String message = "Some thing went wrong . ";
                    ErrorHandel.errorMessageSpecial("HttpRequestHandeler", "getRequestSend " + message);

                    quitApp(message);

                } else {
                    ErrorHandel.errorMessageSpecial("HttpRequestHandeler", "getRequestSend HISTROY UPDATE REQUEST FAILED : " + error.toString());
                }

            }


        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The key set here is overwritten on the next line, so the header sent always
                // carries NetConfig's token.
                if (authToken != null&& authToken.length()>0) {
                    headers.put("X-Auth-Token", authToken);
                }
                headers.put("X-Auth-Token", NetConfig.Companion.getInstance().getToken());
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                Log.i("response here", "X-Auth-Token received");
                // Runs on Volley's worker thread before onResponse; both stores take the header
                // value, null when it is absent.
                authToken = response.headers.get("X-Auth-Token");
                NetConfig.Companion.getInstance().setToken(response.headers.get("X-Auth-Token"));
                System.out.println("X-Auth-Token  authToken= " + (authToken != null ? "[set]" : "null"));
                ErrorHandel.errorMessageSpecial("vollery MyError2", response.toString());
                return super.parseNetworkResponse(response);
            }


        };
        // 20 s timeout with Volley's default retry count and backoff multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queu.add(req);

    }

    /**
     * Shows a non-cancelable error dialog whose OK moves the task to the background and finishes
     * the activity.
     */
    public void showServerErrorMessage(String errText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Error");
        builder.setMessage(errText);
        builder.setCancelable(false);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                activity.moveTaskToBack(true);
                activity.finish();
            }
        });
        builder.create().show();
    }

    public void postRequestSend(Context contetx) {
        Volley.newRequestQueue(contetx);

    }

    /**
     * Builds but does not queue the request; the caller must add it and count it in counter. Sizes
     * 0, 0 make Volley decode the bitmap without scaling.
     */
    public ImageRequest imageDownload(final ImageUpdatable ob) {
        ImageRequest imagerequest = new ImageRequest(ob.getDownloadUrl(),
                new Response.Listener<Bitmap>() {
                    ImageUpdatable object = ob;

                    @Override
                    public void onResponse(Bitmap response) {
                        // Page bitmaps are written to disk and Kind bitmaps go to updateImage; any
                        // other type only counts down.
                        if (ob instanceof Pages) {
                            ErrorHandel.errorMessageSpecial("imageDownload", "Page IMAGE ***" + ((Pages) ob).getPageNumber());
                            saveToSDCard((Pages) ob, response);
                        } else if (ob instanceof Kind) {
                            ErrorHandel.errorMessageSpecial("imageDownload", "Field IMAGE ***");
                            ob.updateImage(response);
                        }
                        // Successful and failed downloads both lower counter.
                        --counter;
                        System.out.println("counter in image download = " + counter);
                        // The flag is raised when counter reaches 0, after every request has
                        // finished.
                        if (counter == 0) {
                            downloadCompltete = true;
                        }
                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError er) {
                        System.out.println(" Image download error" + er);
                        System.out.println(" Image download error token" + (NetConfig.Companion.getInstance().getToken() != null ? "[set]" : "null"));
                        // A failure counts down like a success, so downloadCompltete is still
                        // raised but no image is set.
                        --counter;
                        if (counter == 0) {
                            downloadCompltete = true;
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Uses NetConfig's token, unlike checkBoxDownload, which sends the static
                // authToken.
                headers.put("X-Auth-Token", NetConfig.Companion.getInstance().getToken());
                return headers;
            }
        };
        return imagerequest;

    }

    /**
     * Writes the page bitmap as PNG on a new thread, into WelrozoImages under the app files
     * directory, named by page number. The bitmap is recycled after writing, so the caller must
     * not use it afterwards.
     */
    public void saveToSDCard(final Pages obj, final Bitmap bm) {

        Thread t = new Thread() {

            @Override
            public void run() {
                File imageDir = new File(WelrozoApp.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "WelrozoImages");
                if (!imageDir.exists()) {
                    // mkdir creates only WelrozoImages, which works because the app files
                    // directory already exists.
                    imageDir.mkdir();
                }
                // When the page has no image URL, Fname stays null and the path concatenation
                // below names the file "null".
                String Fname = null;
                if (obj.getPageImage_url() != null) {
                    Fname = String.valueOf(obj.getPageNumber()) + ".png";
                }
                File imgFile = new File(imageDir.getAbsolutePath() + File.separator + Fname);
                try {
                    FileOutputStream fos = new FileOutputStream(imgFile);
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Recycled only after compress has finished writing; the exception paths
                    // return before this line.
                    bm.recycle();
                    ErrorHandel.errorMessage("HttpRequestHander", "saved page Image : "+Fname);
                } catch (FileNotFoundException e) {
                    ErrorHandel.errorMessage("HttpRequestHander", "FileNotFoundException in saveToSDCard");
                    e.printStackTrace();
                    return;

                } catch (IOException e) {
                    ErrorHandel.errorMessage("HttpRequestHander", "IOException in saveToSDCard");
                    e.printStackTrace();
                    return;

                }
                File file = new File(imageDir.getAbsolutePath() + File.separator + Fname);
                ErrorHandel.errorMessage("HttpRequestHander", "Page Image File path : "+file.getAbsolutePath());
                // The path is set only after writing succeeded, because the catch blocks return.
                obj.setImagePath(file.getAbsolutePath());
                // document may have been cleared by a details-only response or replaced by a newer
                // load while this thread ran.
                if (document == null) {
                    return;
                }
                if (document.getPages() == null) {
                    return;
                }

                // Every page is checked, so with pages [1, 2] where only page 1 has a path,
                // isAllComplte stays false until page 2 is saved.
                boolean allComplete = true;
                for (Pages p : document.getPages()) {
                    if (p.getImagePath() == null) {
                        allComplete = false;
                    }
                }
                isAllComplte = allComplete;


            }
        };
        t.start();
    }

    /**
     * Requires document to be set with a non-null pages array whose fields each have a kind;
     * builds the full download batch, then queues it.
     */
    public void prosessJsonData() {
        if (hasEroor) {
            return;
        }
        System.out.println("authToken!=null ************** =" + (authToken != null ? "[set]" : "null"));
        // An empty pages array queues nothing and leaves counter unchanged.
        if (authToken != null && document.getPages().length > 0) {
            List<ImageRequest> quebleImages = new ArrayList<>();
            for (int i = 0; i < document.getPages().length; i++) {

                quebleImages.add(imageDownload(document.getPages()[i]));
                for (int j = 0; j < document.getPages()[i].getFields().length; j++) {
                    // The checkbox branch is taken only when the kind's name is "checkbox" and its
                    // type is "CHECKBOX"; any other kind downloads its own image URL.
                    if (!document.getPages()[i].getFields()[j].getKind().getName().equals("checkbox")
                            || !document.getPages()[i].getFields()[j].getKind().getType().equals("CHECKBOX")) {
                        quebleImages.add(imageDownload(document.getPages()[i].getFields()[j].getKind()));
                    } else {
                        // checkbox fields use a fixed arrow image
                        document.getPages()[i].getFields()[j].getKind().setFieldImage_url("https://dev2.docsign.example/UIFW/images/checkbox_arrow.png");

                        quebleImages.add(imageDownload(document.getPages()[i].getFields()[j].getKind()));

                        // DOWNLOAD CHECKBOX BY EXTACTING URL FROM SIGN-INPUT
                        Helpers helpers=new Helpers();
                        String currentFieldPosition= document.getPages()[i].getFields()[j].getFieldPosition();
                        String[]checkBoxUrl=helpers.getCheckboxInput(document.getPages()[i].getFields()[j]);
                        boolean isSignedFeild=helpers.isSignedField(document.getPages()[i].getFields()[j]);


                        // Unsigned with no checkbox input queues both state images, where checked
                        // goes to updateImage2 and unchecked to updateImage3. Signed with input
                        // queues one image from checkBoxUrl[1], checked when checkBoxUrl[0] is
                        // "1". Otherwise one checked image is queued only when field input is
                        // null.
                        if(!isSignedFeild && checkBoxUrl==null){

                            ErrorHandel.errorMessageSpecial("HttpRequestHandler","FIELD IAMGE not signed doc checkbox"+currentFieldPosition+ " field URL : "+ "https://dev2.docsign.example/UIFW/images/checkbox_checked.png");

                            quebleImages.add(checkBoxDownload(document.getPages()[i].getFields()[j].getKind(),"https://dev2.docsign.example/UIFW/images/checkbox_checked.png",true));
                            ErrorHandel.errorMessageSpecial("CheckBoxUrl", " URL " + "https://dev2.docsign.example/UIFW/images/checkbox_checked.png");
                            quebleImages.add(checkBoxDownload(document.getPages()[i].getFields()[j].getKind(),"https://dev2.docsign.example/UIFW/images/checkbox.png",false));


                        }else if(isSignedFeild && checkBoxUrl!=null ){
                            ErrorHandel.errorMessageSpecial("HttpRequestHandler","FIELD IAMGE signed doc checkbox field "+currentFieldPosition);
                            boolean isChecked;
                            if(checkBoxUrl[0].equals("1")){
                                 isChecked=true;
                            }else{
                                 isChecked=false;
                            }
                             quebleImages.add(checkBoxDownload(document.getPages()[i].getFields()[j].getKind(),checkBoxUrl[1],isChecked));


                        }else if(document.getPages()[i].getFields()[j].getFieldInput()==null){

                            quebleImages.add(checkBoxDownload(document.getPages()[i].getFields()[j].getKind(),"https://dev2.docsign.example/UIFW/images/checkbox_checked.png",true));

                        }


                    }
                }

            }
            // Example: one page with a text field and an unsigned, input-less checkbox gives 1
            // page + 1 text kind + 1 arrow + 2 checkbox states = 5 requests, so counter = 5.
            counter = quebleImages.size();
            for (ImageRequest i : quebleImages) {
                queu.add(i);
            }

        }
    }

    /**
     * Fixed already-signed alert whose OK moves the task to the background and finishes the
     * activity.
     */
    public void quitApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {
                activity.moveTaskToBack(true);
                activity.finish();

            }
        });
        builder.setTitle("Alert");
        builder.setMessage("This document already signed.Application will quit after this" +
                "message");
        builder.create().show();
    }


    /**
     * Fetches url with only the app header, then writes ownerName into dfrom and shortId into
     * name; the token is stored in authToken but not in NetConfig.
     */
    public void getDocDetails(final TextView dfrom, final TextView name) throws Exception {

        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                json_data = response;
                // Only 200, 201 and 202 pass; other codes that reach here quit with the code
                // shown, while Volley routes most error statuses to the error listener instead.
                if (statusCode == 200 || statusCode == 201 || statusCode == 202) {
                    if (json_data != null) {
                        JSONObject js = null;
                        try {
                            js = new JSONObject(json_data);
                            System.out.println("this is doc id" + js.get("shortId").toString() + "name" + js.get("name").toString());
                            dfrom.setText(js.get("ownerName").toString());
                            name.setText(js.get("shortId").toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        System.out.println("json_data NULL");
                        quitApp("Document cannot found");
                    }

                } else {
                    System.out.println("error in STATUS CODE : " + statusCode);
                    quitApp("Error Code : " + statusCode);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("vollery MyError", error.toString());
                // Network failures only show a toast and leave the activity open.
                Toast.makeText(context, "Error in network", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Log.i("response here", "X-Auth-Token received");
                // Overwrites the static token that getRequestSend checks and checkBoxDownload
                // sends.
                authToken = response.headers.get("X-Auth-Token");
                System.out.println("X-Auth-Token  authToken= " + (authToken != null ? "[set]" : "null"));
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("X-Welrozo-App", "webapp");
                return headers;
            }


        };
        queu.add(req);
    }

    /**
     * Unlike the no-argument version, OK dismisses and finishes without moving the task to the
     * background.
     */
    public void quitApp(String mssg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {
                System.out.println("APP GOING TO FINISH");
                dialogInterface.dismiss();
                activity.finish();

            }
        });
        builder.setTitle("Alert");
        builder.setMessage(mssg);
        builder.create().show();
    }


    /**
     * Builds an unqueued request for one checkbox state image: isCheckd true sends the bitmap to
     * updateImage2, false to updateImage3; non-Kind targets only count down.
     */
    public ImageRequest checkBoxDownload(final ImageUpdatable ob, String url, final boolean isCheckd) {
        ImageRequest imagerequest = new ImageRequest(url,
                new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap response) {
                        if (ob instanceof Kind && isCheckd) {
                            ErrorHandel.errorMessageSpecial("imageDownload", "Field IMAGE *** checkbox ");
                            ob.updateImage2(response);
                        }else if (ob instanceof Kind && !isCheckd) {
                            ErrorHandel.errorMessageSpecial("imageDownload", "Field IMAGE *** checkbox checked");
                            ob.updateImage3(response);
                        }
                        // Shares counter with imageDownload, so checkbox and page images complete
                        // one batch together.
                        --counter;
                        System.out.println("counter in image download = " + counter);
                        if (counter == 0) {
                            downloadCompltete = true;
                        }
                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError er) {
                        Log.e("HttpRequestHander", "checkBoxDownload ERROR ");
                        ErrorHandel.errorMessageSpecial("HttpRequestHander", " checkbox Download Error" + er);

                        ErrorHandel.errorMessageSpecial("HttpRequestHander", " Image download error token" + (authToken != null ? "[set]" : "null"));
                        --counter;
                        if (counter == 0) {
                            downloadCompltete = true;
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Auth-Token", authToken);
                return headers;
            }
        };
        return imagerequest;

    }


}
