/*
 * Shared network settings holding the auth token and default headers. The token getter falls back
 * to HttpRequestHander.authToken while no value of its own is set. The setter stores the value and
 * persists it through LocalStorageService, including null.
 */
package com.welrozo.signmodule.app.config

import com.welrozo.signmodule.app.models.HttpRequestHander
import com.welrozo.signmodule.app.network2.LocalStorageService

class NetConfig {

    companion object {
        private val instance = NetConfig();
        fun getInstance(): NetConfig {
            return instance
        }
    }

    var token: String? = null
        get() {
            if(field != null){
                return field;
            }

            return HttpRequestHander.authToken

        }
        set(value) {
            field = value;
            LocalStorageService.getInstance().saveToken(value);
        }


    var defaultHeaders = mutableMapOf<String, String>();


    init {
        // This goes through the setter, so creating the instance calls saveToken(null).
        token = null;
    }

    /**
     * Merges entries, with incoming keys overwriting existing ones, for example {A:1} plus
     * {A:2,B:3} gives {A:2,B:3}; null is ignored.
     */
    fun addDefaultHeaders(headers: Map<String, String>?){
        if(headers != null){
            for((key, value) in headers){
                defaultHeaders[key] = value;
            }
        }
    }
}
