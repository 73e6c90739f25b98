/*
 * Base AsyncTask for the upload tasks. It holds the connection stream, the credential, and the
 * response code and message that subclasses fill in doInBackground and read back in onPostExecute.
 * Its own doInBackground does nothing and returns null.
 */
package com.norrilin.acuantmobilesdk.internal.network;

import android.os.AsyncTask;

import com.norrilin.acuantmobilesdk.models.Credential;

import java.io.OutputStream;
import java.io.PrintWriter;

public class UploadTask extends AsyncTask {

    protected OutputStream outputStream;
    protected PrintWriter writer;

    protected Credential credential;
    protected boolean cancelled = false;

    protected String responseMessage = null;
    /**
     * Stays -1 until a subclass reads a status from the server.
     */
    protected int responseCode = -1;

    protected int jpegQuality;
    protected String charset = "UTF-8";
    protected String boundary = "===" + System.currentTimeMillis() + "===";

    @Override
    protected Object doInBackground(Object[] objects) {
        return null;
    }
}
