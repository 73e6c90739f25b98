/*
 * Downloads another signer's video in an AsyncTask through Downloader. On success it records the
 * local path on the field, passes it to Helpers.usePreviousVideoPathSet and shows the video
 * through the given CreatePdf. Download errors are only logged. doInBackground always returns
 * null.
 */
package com.welrozo.signmodule.app.models;

import android.os.AsyncTask;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.download.DownloadListner;
import com.welrozo.signmodule.app.download.Downloader;
import com.welrozo.signmodule.app.inperson.network.DoLog;
import com.welrozo.signmodule.app.models.util.Helpers;

public class OtherVideo extends AsyncTask<String, String, String> implements DownloadListner {

    private FieldInput sender;
    private String url;
    private String path;
    private String format;
    private CreatePdf cre;
    private String token;

    public OtherVideo(String url, String token, String path, String format, CreatePdf cre, FieldInput sender)
    {
        this.url=url;
        this.token=token;
        this.path=path;
        this.format=format;
        this.cre=cre;
        this.sender=sender;
    }
    @Override
    protected String doInBackground(String... strings) {

        // The sender field travels through Downloader and returns as the success callback's
        // argument.
        Downloader downloader=new Downloader(url,token,path,format,this,sender);//when download control go to onError or onSuccess method
        downloader.download();

        return null;
    }

    @Override
    public void onErrorInDownloading(String errorMessage) {

        DoLog.loge("OtherVideo","onErrorInDownloading called "+errorMessage);

    }

    @Override
    public void onSuccessInDownloading(Object o) {

        DoLog.loge("OtherVideo","onSuccessInDownloading called ");

        // Nothing happens when the document has been cleared or CreatePdf.buttonList is null.
        if(Document.document != null && CreatePdf.buttonList != null) {

            if(o instanceof FieldInput) {
                FieldInput in = (FieldInput) o;
                ((FieldInput)o).setVideoPath(path);
                Helpers.usePreviousVideoPathSet(in.getFieldPosition(),path);

                // The video is shown only when the callback object is a FieldInput, and no dialog
                // is dismissed first.
                cre.showVideo(path);
            }



        }
    }

    @Override
    public void onProgressInDownloading(float percent, float total) {

    }
}
