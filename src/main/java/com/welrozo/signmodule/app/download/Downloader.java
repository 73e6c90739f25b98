package com.welrozo.signmodule.app.download;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 common downloader use for downloading the files from URLs
 */

public class Downloader  {


    private String _url;
    private String _path;
    private String _token;
    private String _fileFormat;
    private DownloadListner callBack;
    private Object sender;


    /**
     * this the basic constructor to download
     * the files one
     * @param url : URL to download
     * @param token : value sent in the X-Auth-Token header
     * @param path : local file path to write the download to
     * @param format : format of the file like pdf , mp3 , png ...
     * @param callBack : Interface for back notifications
     * @param sender : Calling object will received as parameter in the call back method.
     */
    public Downloader(String url,String token,String path,String format,DownloadListner callBack,Object sender)
    {
        this._url = url;
        this._path = path;
        this._fileFormat = format;
        this.sender = sender;
        this._token = token;
        this.callBack = callBack;
    }



    public void download()
    {
        HttpURLConnection urlConnection = null;
        FileOutputStream fileOutput = null;
        InputStream inputStream = null;
        try{
            URL url = new URL(_url);
            // _url must be http or https. Another scheme's connection fails this cast with
            // ClassCastException, which none of the catch blocks handle.
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("X-Auth-Token",_token);
            urlConnection.connect();

            File file = new File(_path);
            // Creates or truncates the file at _path. A missing parent directory ends up in
            // FILE_NOT_FOUND.
            fileOutput = new FileOutputStream(file);
            // An HTTP 404 or 410 makes getInputStream() throw FileNotFoundException, so
            // FILE_NOT_FOUND can also mean a server-side miss.
            inputStream = urlConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            int downloaded = 0;
            int total = urlConnection.getContentLength();
            while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
                fileOutput.write(buffer, 0, bufferLength);
                downloaded += bufferLength;
                callBack.onProgressInDownloading(downloaded, total);
            }
            //finish download
            callBack.onSuccessInDownloading(sender);
            fileOutput.flush();
            fileOutput.close();
            inputStream.close();

        } catch (MalformedURLException e)
        {
            // e.getMessage() may be null, which gives e.g. "URL_INVAILD null".
            callBack.onErrorInDownloading("URL_INVAILD " + e.getMessage());
        }catch (FileNotFoundException e)
        {
            callBack.onErrorInDownloading("FILE_NOT_FOUND " + e.getMessage());
        } catch (IOException e)
        {
            callBack.onErrorInDownloading("IO_ERROR " + e.getMessage());
        } finally {
            closeQuietly(fileOutput);
            closeQuietly(inputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable closeable)
    {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
