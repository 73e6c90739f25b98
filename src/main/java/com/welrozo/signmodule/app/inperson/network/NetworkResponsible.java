package com.welrozo.signmodule.app.inperson.network;

/**
 * Callbacks carry the RequestType they were started with, so one listener can tell its calls
 * apart.
 */
public interface NetworkResponsible {

    /**
     * @param code        success code, 200 on success
     * @param data        response body
     */
    void success(RequestType requestType, int code, String data);


    /**
     * @param code        0 on connection error, -2 without network, otherwise an error code such as the Http status
     * @param data        error message or response body
     */
    void error(RequestType requestType, int code, String data);


    void progress(RequestType requestType, int code, String bytesDownload);

}
