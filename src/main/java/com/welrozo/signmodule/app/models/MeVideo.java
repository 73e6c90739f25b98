/*
 * Downloads the signer's video in an AsyncTask through Downloader. On success it stores the local
 * file path on the field, closes the CreatePdf dialog and shows the video. Downloader reports back
 * through this class's DownloadListner callbacks. doInBackground always returns null, and no
 * post-execute step is overridden.
 */
package com.welrozo.signmodule.app.models;

import android.os.AsyncTask;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.download.DownloadListner;
import com.welrozo.signmodule.app.download.Downloader;
import com.welrozo.signmodule.app.models.util.Helpers;

public class MeVideo extends AsyncTask<String,String,String> implements DownloadListner {

    /**
     * Handed to Downloader, and the success callback receives it back as its Object argument.
     */
    private FieldInput sender;
    private String url;
    private String path;
    private String format;
    private CreatePdf createPdf;
    private String token;

    public MeVideo(String url, String token, String path, String format, CreatePdf createPdf, FieldInput sender)
    {
        this.url=url;
        this.token=token;
        this.path=path;
        this.format=format;
        this.createPdf=createPdf;
        this.sender=sender;
    }

    @Override
    protected String doInBackground(String... strings) {
        ErrorHandel.errorMessageSpecial("MeVideo", "doInBackground Me video CALLING ****** ");

        Downloader downloader= new Downloader(url, token, path, format,this,sender);//when download control go to onError or onSuccess method
        downloader.download();

        return null;
    }

    @Override
    public void onErrorInDownloading(String errorMessage) {

        ErrorHandel.errorMessageSpecial("MeVideo", "onErrorInDownloading Me video__________");
    }

    @Override
    public void onSuccessInDownloading(Object o) {

        ErrorHandel.errorMessageSpecial("MeVideo", "onSuccessInDownloading Me video__________ ");

        // Success is ignored when the document has been cleared or CreatePdf.buttonList is null.
        if(Document.document != null && CreatePdf.buttonList != null) {

            if(o instanceof FieldInput){

                FieldInput in= (FieldInput) o;
                ((FieldInput)o).setVideoPath(path);
                Helpers.usePreviousVideoPathSet(in.getFieldPosition(),path);
            }

            // The dialog is dismissed only when it exists and is showing. showVideo runs even when
            // the callback object is not a FieldInput.
            if(createPdf.d != null && createPdf.d.isShowing()) createPdf.d.dismiss();
            createPdf.showVideo(path);

        }
    }

    @Override
    public void onProgressInDownloading(float percent, float total) {

    }
}
