/*
 * Fetches document JSON and history entries through a Volley queue, and downloads every page and
 * field image that the static Document.document needs. downloadDocument builds all requests first,
 * stores their number in requestCount, and then queues them. Each success or error callback from
 * the implemented interfaces calls requestCounter, and reaching zero reports to the
 * DocDownloadCallback through finishDownloadCallback. Page images take one extra hop: FileService
 * saves them to disk, and only pageSaveSuccess or pageSaveError closes them. Errors raise hasError
 * and errorCount, which all callbacks share, so a single failure makes the whole download report
 * failure.
 */
package com.welrozo.signmodule.app.services;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welrozo.signmodule.app.activity.LinkPaste;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.documentdata.Discovered;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.ImageUpdatable;
import com.welrozo.signmodule.app.documentdata.Kind;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.History;
import com.welrozo.signmodule.app.models.HistoryData;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.network.DocDownloadCallback;
import com.welrozo.signmodule.app.network.GreyscalFieldImageUpdate;
import com.welrozo.signmodule.app.network.ImageDownloader;
import com.welrozo.signmodule.app.network.PageAndFieldImageUpdate;
import com.welrozo.signmodule.app.network.StringRequestManager;
import com.welrozo.signmodule.app.network.StringRequestResponse;
import com.welrozo.signmodule.app.network.UserImageCallback;

import java.util.ArrayList;
import java.util.List;

public class DocumentResourceService  implements PageAndFieldImageUpdate,GreyscalFieldImageUpdate,CheckboxImageUpdate, UserImageCallback , PageSaveCallback {
    private DocDownloadCallback downloadCallback;
    Activity activity;
    RequestQueue queue;
    private final String TAG = "DocumentResourceService";
    /**
     * The CDN base comes from the "epoa.cdn.url" system property, falling back to a built-in
     * default. The checkbox and arrow image paths are appended to it.
     */
    private static final String CDN = System.getProperty("epoa.cdn.url", "https://cdn.example");
    /**
     * Holds the number of download and page-save callbacks still outstanding. downloadDocument
     * sets it once, and each requestCounter call lowers it by one.
     */
    public int requestCount = 0;
    /**
     * Only finishDownloadCallback sets this, and it skips doing so when it reports a failure to a
     * set callback.
     */
    public boolean isAllCompleted=false;
    private boolean hasError = false;
    private int errorCount = 0;
    private boolean getDetailsOnly;

    public DocDownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    public void setDownloadCallback(DocDownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    /**
     * The queue created here carries every request this class sends.
     */
    public DocumentResourceService(Activity activity) {
        this.activity = activity;
        queue = Volley.newRequestQueue(activity);
    }

    public int getErrorCount() {
        return errorCount;
    }

    /**
     * This constructor leaves activity and queue null, so getDocumentJson,
     * getDocumentJsonForHistory and downloadDocument need the Activity constructor.
     */
    public DocumentResourceService() {

    }

    /**
     * Sends a GET and passes the raw response or error straight to the caller's handler, without
     * parsing.
     */
    public void getDocumentJson(String url, StringRequestResponse stringRequestResponse) {

        StringRequestManager stringRequestManager = new StringRequestManager(Request.Method.GET, url, stringRequestResponse);
        queue.add(stringRequestManager.getStringRequest());
    }

    /**
     * Parses the response as a Discovered document, copies its summary fields and the request url
     * into a HistoryData, and stores it through History.
     */
    public void getDocumentJsonForHistory(final String url) {


        StringRequestManager stringRequestManager = new StringRequestManager(Request.Method.GET, url, new StringRequestResponse() {
            @Override
            public void successResponse(String response) {
                try {
                    Discovered discoveredDocument = new Gson().fromJson(response, Discovered.class);


                    HistoryData historyData = new HistoryData();
                    historyData.setStatus(discoveredDocument.getState());
                    historyData.setId(discoveredDocument.get_id());
                    historyData.setNanoTime(-1);
                    historyData.setOwner(discoveredDocument.getOwnerName());
                    historyData.setUrl(url);
                    historyData.setShortId(discoveredDocument.getShortId());
                    historyData.setName(discoveredDocument.getName());

                    History history =new History(activity);
                    // Documents whose state is PUBLISH or DRAFT, in any case, are not recorded,
                    // and every other state is added. A null state throws here and falls into the
                    // catch below, so nothing is stored.
                    if(!historyData.getStatus().equalsIgnoreCase("PUBLISH") && !historyData.getStatus().equalsIgnoreCase("DRAFT")) {

                        history.addHistoryItem(historyData);
                    }

                    // Only a LinkPaste host has its list refreshed; other activities just get the
                    // entry stored.
                    if(activity instanceof  LinkPaste)
                    {
                        ((LinkPaste) activity).refreshDocList();
                    }

                } catch (Exception jsonException) {
                    // Malformed JSON and any failure while building or storing the entry end up
                    // here; they are logged and no history change is reported.
                    Log.e(TAG,"JSON PROCESSING ERROR");
                  jsonException.printStackTrace();
                }

            }

            @Override
            public void errorResponse(VolleyError error, StringRequestManager stringRequestManager) {
                // A network error is only logged, so no history entry and no refresh follow.
                Log.e(TAG,error.toString());
            }
        });
        queue.add(stringRequestManager.getStringRequest());

    }

    public void downloadDocument() {
        L.e(TAG, "downloadDocument CALLING ");


        // Both guards return before requestCount is set and before any request is queued, so the
        // download callback is never called.
        if (Document.document == null) {
            L.e(TAG, "NO DOCUMENT FOUND");
            return;
        }

        if (Document.document.getPages() == null) {
            L.e(TAG, "NO DOCUMENT PAGES FOUND");
            return;
        }
        ImageDownloader downloader = new ImageDownloader();

        List<ImageRequest> imageRequestList = new ArrayList<ImageRequest>();
        Helpers helpers = new Helpers();
        FieldImageService fieldImageService = new FieldImageService(activity);
        for (Pages page : Document.document.getPages()
             ) {

            // Each page adds one request. Its success goes through imageSuccess and on to the disk
            // save.
            ImageRequest imageRequest =
                    downloader.downloadPagesAndFieldsImages(page.getPageImage_url(), page, this);
            imageRequestList.add(imageRequest);

            for (Fields field : page.getFields()
                 ) {


                // skip fields that take their input from another field
                if(field.getFieldInput()!=null)
                {

                    // Fields that take input from another field are left out entirely: no request,
                    // no static image, and no count.
                    if(field.getFieldInput().getUseInputFrom()!=null )
                    {
                        continue;
                    }
                }

                    // don't download images for signed fields
                if( helpers.isSignedField(field))
                {
                     // For a signed checkbox, getCheckboxInput gives a state flag at [0] ("1"
                     // means checked) and the image URL for that state at [1]. The image for the
                     // opposite state comes from the CDN, so each signed checkbox adds two
                     // requests.
                     if(field.getKind().getName().equalsIgnoreCase("checkbox")
                             && field.getKind().getType().equalsIgnoreCase("checkbox"))
                     {
                         String [] checkboxDataArray= helpers.getCheckboxInput(field);
                         boolean isChecked=false;
                         isChecked=(checkboxDataArray[0].equals("1"));
                         ImageRequest checkedImageRequest =downloader.downloadCheckboxImages(checkboxDataArray[1], field.getKind(),isChecked, this);
                         imageRequestList.add(checkedImageRequest);
                         if(isChecked)
                         {
                             ImageRequest unChekcedImageRequest =  downloader.downloadCheckboxImages(CDN + "/UIFW/images/checkbox.png", field.getKind(),false, this);
                                 imageRequestList.add(unChekcedImageRequest);
                         }else {
                             ImageRequest reverseImageRequest =  downloader.downloadCheckboxImages(CDN + "/UIFW/images/checkbox_checked.png", field.getKind(),true, this);
                                 imageRequestList.add(reverseImageRequest);
                         }

                     }

                    // Signed image and welrozo fields fetch the signer's own picture only when its
                    // URL is present. The result goes to userImageSuccess or userImageError.
                    if(field.getFieldInput()!=null)
                    {
                        if(field.getKind().getName().equalsIgnoreCase("image") && field.getFieldInput().getImage_url()!=null) {

                            ImageRequest userImageRequest = downloader.downloadUserImages(field.getFieldInput().getImage_url(), field, page, this);
                                imageRequestList.add(userImageRequest);

                        }

                        if(field.getKind().getName().equalsIgnoreCase("welrozo") && field.getFieldInput().getSignerSnapshot_url()!=null)
                        {

                            ImageRequest userVididtureRequest = downloader.downloadUserImages(field.getFieldInput().getSignerSnapshot_url(), field, page, this);
                            imageRequestList.add(userVididtureRequest);

                        }
                    }

                       // Signed fields stop here, so none of the kind images below are requested
                       // for them.
                       continue;
                }


                String bWUrl = field.getKind().getFieldImage_url();
                // Derives the greyscale URL from the colour one; for example, ".../field.png"
                // becomes ".../field-bh.png".
                bWUrl = bWUrl.replaceAll(".png", "-bh.png");



                // Any kind outside the four special names adds two requests. The colour image
                // reaches the Kind through imageSuccess, and greyscaleImageSuccess stores the
                // greyscale one.
                if (!field.getKind().getName().equalsIgnoreCase("welrozo") && !field.getKind().getName().equalsIgnoreCase("image") && !field.getKind().getName().equalsIgnoreCase("handsignature") && !field.getKind().getName().equalsIgnoreCase("checkbox")) {
                    ImageRequest imageFieldImageRequest = downloader.downloadPagesAndFieldsImages(field.getKind().getFieldImage_url(), field.getKind(), this);
                    imageRequestList.add(imageFieldImageRequest);
                    ImageRequest imageFieldImageBwRequest = downloader.downloadGreyscaleFieldImage(bWUrl, this, field);
                    imageRequestList.add(imageFieldImageBwRequest);
                }

                // An unsigned checkbox adds four requests, all using fixed CDN paths rather than
                // the kind's own image URL: the arrow, its greyscale version, and the checked and
                // unchecked boxes.
                if (field.getKind().getName().equalsIgnoreCase("checkbox")) {
                    ImageRequest imageRequestfieldImage = downloader.downloadPagesAndFieldsImages(CDN + "/UIFW/images/checkbox-arrow.png", field.getKind(), this);
                        imageRequestList.add(imageRequestfieldImage);
                    ImageRequest imageRequestbw = downloader.downloadGreyscaleFieldImage(CDN + "/UIFW/images/checkbox_arrow-bh.png", this, field);
                    imageRequestList.add(imageRequestbw);
                    ImageRequest imageRequest2 = downloader.downloadCheckboxImages(CDN + "/UIFW/images/checkbox_checked.png", field.getKind(), true, this);
                        imageRequestList.add(imageRequest2);
                    ImageRequest imageRequest3 = downloader.downloadCheckboxImages(CDN + "/UIFW/images/checkbox.png", field.getKind(),false, this);
                        imageRequestList.add(imageRequest3);
                }

                // Welrozo, image and handsignature fields use images already held statically in
                // FieldImageService. No request is made or counted, and a missing image is only
                // logged.
                if (field.getKind().getName().equalsIgnoreCase("welrozo")) {
                    if (FieldImageService.welrozoFieldImage != null) {
                        L.e(TAG, "downloadDocument have FieldImageService.welrozoFieldImage");
                        fieldImageService.makeFieldImage(field, page, (FieldImageService.welrozoFieldImage));
                    } else {
                        L.e(TAG, "downloadDocument error in FieldImageService.welrozoFieldImage");
                    }

                    if (FieldImageService.welrozoFieldImageBW != null) {
                        L.e(TAG, "downloadDocument have FieldImageService.welrozoFieldImageBW");
                        fieldImageService.makeFieldImageBw(field, page, (FieldImageService.welrozoFieldImageBW));
                    } else {
                        L.e(TAG, "downloadDocument error in FieldImageService.welrozoFieldImageBW");
                    }
                }

                if (field.getKind().getName().equalsIgnoreCase("image")) {
                    if (FieldImageService.imageFieldImage != null) {


                        L.e(TAG, "downloadDocument have FieldImageService.imageFieldImage");
                        fieldImageService.makeFieldImage(field, page, (FieldImageService.imageFieldImage));

                    } else {
                        L.e(TAG, "downloadDocument error in FieldImageService.imageFieldImage");
                    }

                    if (FieldImageService.imageFieldImageBW != null) {


                        L.e(TAG, "downloadDocument have FieldImageService.imageFieldImageBW");
                        fieldImageService.makeFieldImageBw(field, page, (FieldImageService.imageFieldImageBW));
                    } else {
                        L.e(TAG, "downloadDocument error in FieldImageService.imageFieldImageBW");
                    }


                }

                if (field.getKind().getName().equalsIgnoreCase("handsignature")) {
                    if (FieldImageService.signatureFieldImage != null) {
                        L.e(TAG, "downloadDocument have FieldImageService.signatureFieldImage");
                        fieldImageService.makeFieldImage(field, page, (FieldImageService.signatureFieldImage));

                    } else {
                        L.e(TAG, "downloadDocument error in FieldImageService.signatureFieldImage");
                    }
                    if (FieldImageService.signatureFieldImageBW != null) {
                        L.e(TAG, "downloadDocument have FieldImageService.signatureFieldImageBW");
                        fieldImageService.makeFieldImageBw(field, page, (FieldImageService.signatureFieldImageBW));
                    } else {
                        L.e(TAG, "downloadDocument error in FieldImageService.signatureFieldImageBW");
                    }


                }

            }
        }

        // The count is taken after every request is built and before any is queued, so no callback
        // can lower it before it exists. For example, one page with one unsigned field of an
        // ordinary kind and one unsigned checkbox gives 1 + 2 + 4 = 7. An empty page list gives 0,
        // and finishDownloadCallback is then never reached.
        requestCount = imageRequestList.size();
        L.e(TAG, "all request count : " + requestCount);

        for (ImageRequest imageRequest : imageRequestList
             ) {
            queue.add(imageRequest);
        }

    }


    @Override
    public void imageSuccess(Bitmap bitmap, ImageUpdatable pages) {
        if (pages instanceof Pages) {
            FileService fileService = new FileService();
            fileService.savePages(((Pages) pages), bitmap, this);
            L.d(TAG, "page downloaded :  " + ((Pages) pages).getPageNumber());
        } else if (pages instanceof Kind) {
            pages.updateImage(bitmap);
            L.d(TAG, "field Downloaded : NAME " + ((Kind) pages).getName() + " url : " + ((Kind) pages).getFieldImage_url());
            requestCounter();
        }
    }

    @Override
    public void imageFailed(VolleyError error, ImageUpdatable fields) {
        // A failure of either kind closes its request and also marks the whole download as failed.
        L.e(TAG, "page or field download error");
        if (fields instanceof Pages) {
            L.d(TAG, "page download Error :  " + ((Pages) fields).getPageNumber());
        } else if (fields instanceof Kind) {
            L.d(TAG, "field Downloaded error");
            L.d(TAG, "field Downloaded : NAME " + ((Kind) fields).getName() + " url : " + ((Kind) fields).getFieldImage_url());
        }
        hasError = true;
        errorCount++;
        requestCounter();
    }

    @Override
    public void greyscaleImageSuccess(Bitmap bitmap, Fields fields) {
        // The greyscale bitmap is stored on the field's Kind, which all fields of that kind share.
        fields.getKind().setFileImageGrayScale(bitmap);
        requestCounter();
    }

    @Override
    public void greyscaleImageError(VolleyError error, Fields fields) {
        L.e(TAG, "download error in bw image : " + fields.getFieldPosition());
        hasError = true;
        errorCount++;
        requestCounter();


    }

    @Override
    public void checboxSuccess(Bitmap bitmap, ImageUpdatable pages, boolean isChecked) {

        // isChecked chooses the slot: updateImage2 for the checked image and updateImage3 for the
        // unchecked one. A target that is not a Kind is ignored but still counted.
        if(pages instanceof  Kind)
        {  if(isChecked) {
            pages.updateImage2(bitmap);
        }else {
            pages.updateImage3(bitmap);
        }


        }
        requestCounter();
    }

    @Override
    public void checboxError(VolleyError error, ImageUpdatable pages, boolean isChecked) {
        // The failure is only logged with its state. The Kind keeps whatever image it already had.
        L.e(TAG, "checkbox error ischecked : " +isChecked);
        hasError = true;
        errorCount++;
        requestCounter();

    }

    /**
     * Completion fires only on an exact match with zero, so calls after that drive the count
     * negative without firing again.
     */
    private void requestCounter() {
        L.e(TAG, "requestCounter calling");
        requestCount--;
        L.e(TAG, "Requests left : " + requestCount);
        if (requestCount == 0) {
            L.e(TAG, "Requests FINISHED : " + requestCount);
            finishDownloadCallback();
        }
    }

    /**
     * With a callback set, any error triggers failedDownload and returns before isAllCompleted is
     * set. Otherwise allFinish runs and the flag becomes true. With no callback set, the flag is
     * set whether or not errors happened.
     */
    public void finishDownloadCallback() {

        if (downloadCallback != null) {

            if (hasError) {
                downloadCallback.failedDownload();
                return;
            }
            downloadCallback.allFinish();
        }
        isAllCompleted=true;

    }

    @Override
    public void userImageSuccess(Bitmap bitmap, Fields field,Pages pages) {
        L.e(TAG, "user");

        if(field.getKind().getName().equalsIgnoreCase("image"))
        {
            field.getFieldInput().setPhotoid(bitmap);
            bitmapScaleDownProcess(field,pages,activity);
        }

        if(field.getKind().getName().equalsIgnoreCase("welrozo"))
        {
            field.getFieldInput().setThumbnail(bitmap);

            bitmapScaleDownProcess(field,pages,activity);
        }

        requestCounter();
    }

    @Override
    public void userImageError(VolleyError e, Fields field,Pages pages) {
        L.e(TAG, "user image download error : " + field.getFieldPosition());
        L.e(TAG, "user image download error msg : " + e.getMessage());
        // Errors such as timeouts carry no networkResponse, so the status code is logged only when
        // one is present.
        if(e.networkResponse!=null)
        {

        L.e(TAG, "user image download error status code : " + e.networkResponse.statusCode);
        }
        hasError = true;
        errorCount++;
        requestCounter();
    }

    /**
     * On an AsyncTask, Helpers.scaleDownBitmap(1024, ...) is applied to the field input, then the
     * small preview is built for image or welrozo fields. Only image fields are also saved to disk
     * through FileService, and the execute arguments are not read.
     */
    public void bitmapScaleDownProcess(Fields field, Pages pages, Activity activity) {



        new AsyncTask<String, String, String>() {
            protected String doInBackground(String... urls) {

           Helpers.scaleDownBitmap(1024,field.getFieldInput());
            Helpers helpers = new Helpers();
            if(field.getKind().getName().equalsIgnoreCase("image")) {

               helpers.getSmallImageForImageField(field.getFieldInput().getPhotoid(),field,activity,pages);
                FileService fileService = new FileService();
                fileService.saveUserImage(field,field.getFieldInput().getPhotoid(),activity,pages);
            }
            else if (field.getKind().getName().equalsIgnoreCase("welrozo")) {

                helpers.getSmallImageForWelrozoField(field.getFieldInput().getThumbnail(), field,activity,pages);

            }
            return null;
            }
        }.execute(null, null, null);

    }

    @Override
    public void pageSaveSuccess(Pages pages) {

        if (pages.getImagePath() != null) {

            requestCounter();
            L.e(TAG, "page save to disk completed : " + pages.getPageNumber());
        } else {
            L.e(TAG, "page save to disk completed but path null: " + pages.getPageNumber());
            hasError = true;
            errorCount++;
            requestCounter();
        }

    }

    @Override
    public void pageSaveError(Pages pages) {
        // A failed save closes the page's request and marks the download as failed.
        hasError=true;
        L.e(TAG, "page save to disk completed : " + pages.getPageNumber());
        errorCount++;
        requestCounter();

    }
}
