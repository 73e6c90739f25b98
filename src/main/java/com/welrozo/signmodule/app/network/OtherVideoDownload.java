/*
 * Same download flow as MeVideoDownload, but a successful download only sets the field's video
 * path and never touches its user data. The listener is then asked to show the video.
 */
package com.welrozo.signmodule.app.network;

import android.os.AsyncTask;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.download.DownloadListner;
import com.welrozo.signmodule.app.download.Downloader;
import com.welrozo.signmodule.app.models.util.L;

public class OtherVideoDownload extends AsyncTask<String, String, String> implements DownloadListner {

    private final String TAG = "OtherVideoDownload";
    private FieldData fieldData;
    private String url, token, path, format;
    private VideoDownloadListener callback;

    public OtherVideoDownload(FieldData fieldData, String url, String token,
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
        L.e(TAG, "error on other video download : " + error);

    }

    @Override
    public void onSuccessInDownloading(Object o) {
        L.e(TAG, "Other video download success");
        if (Document.document != null)
            if (Document.fieldDataList != null)
                if (o instanceof FieldData) {
                    ((FieldData) o).setVideoPath(path);
                    callback.showVideo(path, fieldData);
                }


    }
}
