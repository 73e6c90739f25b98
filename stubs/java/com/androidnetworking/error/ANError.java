// Stand-in for Fast Android Networking's com.androidnetworking.error.ANError (library not served):
// the error handed to listeners, as the real one fills it.
package com.androidnetworking.error;

import okhttp3.Response;

public class ANError extends Exception {
    private String errorBody;
    private int errorCode = 0;
    private String errorDetail;

    public ANError(Throwable throwable) {
        super(throwable);
    }

    /** A reply from the server with an error status; its body is already read. */
    public ANError(Response response, String errorBody) {
        this.errorBody = errorBody;
        this.errorCode = response.code();
        this.errorDetail = "responseFromServerError";
    }

    public ANError setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
        return this;
    }

    public String getErrorDetail() { return errorDetail; }

    public int getErrorCode() { return errorCode; }

    public String getErrorBody() { return errorBody; }
}
