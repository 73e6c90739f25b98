/*
 * Static wrappers that pass a tag and message to Android's Log at debug, info or error level.
 */
package com.welrozo.signmodule.app.inperson.network;

import android.util.Log;

public class DoLog {


	public static void logd(String TAG,String msg){
		Log.d(TAG, msg);
	}


	public static void logi(String TAG,String msg){
		Log.i(TAG, msg);
	}

	public static void loge(String TAG,String msg){
		Log.e(TAG, msg);
	}


}
