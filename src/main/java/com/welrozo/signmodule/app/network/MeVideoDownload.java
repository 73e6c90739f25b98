/*
 * Downloads a field's video on an AsyncTask thread by running a Downloader with this object as its
 * listener. On success it stores the saved file path on the field and asks the
 * VideoDownloadListener to show it. Shared Document state decides whether the path also becomes
 * the field's user data.
 */
package com.welrozo.signmodule.app.network;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.download.DownloadListner;
import com.welrozo.signmodule.app.download.Downloader;
import com.welrozo.signmodule.app.models.util.L;

public class MeVideoDownload extends AsyncTask<String, String, String> implements DownloadListner {

    private final String TAG = "MeVideoDownload";
    private FieldData fieldData;
    private String url, token, path, format;
    private VideoDownloadListener callback;
    private AlertDialog alertDialog;
    private FieldInput fieldInput;

    public MeVideoDownload(FieldData fieldData, String url, String token,
                           String path, String format, VideoDownloadListener callback) {
        this.fieldData = fieldData;
        this.url = url;
        this.token = token;
        this.path = path;
        this.format = format;
        this.callback = callback;

    }

    @Override
    protected String doInBackground(String... voids) {

        Downloader down = new Downloader(url, token, path,
                format, this, fieldData);
        down.download();


        return null;
    }

    /*******************
     * callback from downloader class
     *******************/

    @Override
    public void onProgressInDownloading(float downlaodBytes, float totalByes) {

    }

    @Override
    public void onErrorInDownloading(String error) {
        L.e(TAG, "error on settings video download : " + error);

    }

    @Override
    public void onSuccessInDownloading(Object o) {
        L.e(TAG, "settings video downloaded success : ");
        if (Document.document != null)
            if (Document.fieldDataList != null)
                if (o instanceof FieldData) {
                    if (Document.document.getMe() != null
                            && !Document.document.getMe().getState().equalsIgnoreCase("SIGNED")) {
                        ((FieldData) o).setUserData(path);
                    } else {
                        L.e(TAG, "NOT A PARTIALLY SIGNED DOC");
                    }
                    ((FieldData) o).setVideoPath(path);
                    if (callback != null) {
                        callback.showVideo(path, fieldData);
                    }
                }


    }
}
