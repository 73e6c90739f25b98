/*
 * StringRequestManager reports the response text, or the error plus itself, through this.
 */
package com.welrozo.signmodule.app.network;

import com.android.volley.VolleyError;

public interface StringRequestResponse {

    public void successResponse(String data);
    public void errorResponse(VolleyError error,StringRequestManager requestManager);
}
