/*
 * AsyncTask that runs one GET with the X-Welrozo-App header on a background thread through
 * Apache's DefaultHttpClient, executed via Firebase Performance's wrapper. It prints the body and
 * whether an X-Auth-Token header came back, then shuts the connection manager down. The request
 * address is fixed and the constructor's doc is only stored. The result is always null, and
 * onPostExecute only logs.
 */
package com.welrozo.signmodule.app.models;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainJson extends AsyncTask{

	private String doc;

	public MainJson(String doc){
		this.doc=doc;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
	    
		
		
		DefaultHttpClient client = new DefaultHttpClient();
	    HttpGet get = new HttpGet("http://dev.docsign.example/vts/signrequest/5587d1b1e4b003514e2aa1e9");
	    get.setHeader("X-Welrozo-App", "webapp");
	    HttpResponse response=null;
		
	    String responseString = null;
		 
		try {
			response = FirebasePerfHttpClient.execute(client, get);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A failed execute leaves response null; the client is shut down before this early return
		// as well.
		if (response == null) {
			client.getConnectionManager().shutdown();
			return null;
		}
	   
		try {
		    responseString  = EntityUtils.toString(response.getEntity());
		    
		    
		    
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		System.out.println(responseString);
		System.out.println("X-Auth-Token " + (response.getFirstHeader("X-Auth-Token") != null ? "[set]" : "null"));
		
		client.getConnectionManager().shutdown();
	    return null;
	}
	
	@Override
	   protected void onPostExecute(Object result){
	       super.onPostExecute(result);
	       Log.i("PrepareDocument","task ok");
	    }

}
