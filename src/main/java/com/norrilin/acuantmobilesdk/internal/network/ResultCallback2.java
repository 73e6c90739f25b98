/*
 * Callback taking a JSON response string, then its HTTP response code.
 */
package com.norrilin.acuantmobilesdk.internal.network;

public interface ResultCallback2 {

	public void onResult(String jsonString, int responseCode);
}
