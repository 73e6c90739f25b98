/*
 * Receives an HTTP status code and response text; CredentialCreateTask uses it.
 */
package com.norrilin.acuantmobilesdk.internal.network;

public interface ResultCallback {
    void onResult(int response, String data);
}
