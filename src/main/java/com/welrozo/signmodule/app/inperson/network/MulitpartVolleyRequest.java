/*
 * Sends a POST whose body is a multipart form with one text part named json, and hands the raw
 * response text to a success listener. Each time Volley asks for the body, getBody rebuilds the
 * entity from the stored json and serialises it to bytes. getBodyContentType and getHeaders
 * advertise the same boundary so the server can split the parts.
 */
package com.welrozo.signmodule.app.inperson.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class MulitpartVolleyRequest extends Request<String>{

	private final Response.Listener<String> mListener;
	String json;

	private MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
	/**
	 * The entity builder, the body content type and the Content-Type header all use this value;
	 * all three must agree for the server to find the part boundaries.
	 */
	String BOUNDARY = "------WebKitFormBoundaryrgc0xqlzXLHBwD59";

	Map<String, String> params = new HashMap<String, String>();
	Map<String, String> headers = new HashMap<String, String>();

	public MulitpartVolleyRequest(int method, String url, String json,
										  Map<String, String> params, Map<String, String> headers, Response.ErrorListener listener,
										  Response.Listener<String> mListener) {
		super(method, url, listener);
		this.mListener = mListener;
		this.json = json;
		this.params = params;
		// The caller's header map is kept, not copied, and getHeaders later writes Content-Type
		// into it on every call.
		this.headers = headers;

		entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		entityBuilder.setBoundary(BOUNDARY);

	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Decodes the bytes with the platform default charset and ignores any charset the response
		// declares.
		return Response.success(new String(response.data),getCacheEntry());
	}

    private void buildBody(){
        // Starts a fresh builder each time getBody runs, so the body holds a single json part.
        entityBuilder = MultipartEntityBuilder.create();
        entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        entityBuilder.setBoundary(BOUNDARY);
        entityBuilder.addTextBody("json",json, ContentType.TEXT_PLAIN);
    }

	@Override
	public byte[] getBody() throws AuthFailureError {
		buildBody();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entityBuilder.build().writeTo(bos);
		} catch (IOException e) {
			VolleyLog.e("entityBuilder build exception");
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY + "; charset=utf-8";
	}

	@Override
	public Map<String, String> getHeaders() {
		headers.put("Content-Type", "multipart/form-data; boundary=" + BOUNDARY + "; charset=utf-8");
		return headers;
	}

	@Override
	protected void deliverResponse(String response) {
		VolleyLog.e("deliverResponse received");
		VolleyLog.e("deliverResponse res = "+response);
		mListener.onResponse(response);
	}

	@Override
	public void deliverError(VolleyError error) {
        // Logs -1 when either the error or its network response is missing, and the HTTP status
        // otherwise.
        VolleyLog.e("deliverError receeived. status code "+(error !=null ? error.networkResponse!=null ? error.networkResponse.statusCode  : -1 :  -1));
		super.deliverError(error);
	}

    
}
