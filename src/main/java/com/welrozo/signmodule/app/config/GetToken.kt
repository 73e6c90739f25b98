/*
 * Logs in with an email and password and spreads the resulting token. doLogin first clears the
 * saved token and Net.TOKEN, then posts the credentials with an app header. On success it copies
 * Net.TOKEN into HttpRequestHander.authToken and NetConfig, whose setter also saves it, and then
 * passes the response body to success. On failure it logs the exception and hands it to error.
 */
package com.welrozo.signmodule.app.config

import android.util.Log
import com.welrozo.signmodule.app.models.HttpRequestHander
import com.welrozo.signmodule.app.network2.LocalStorageService
import com.welrozo.signmodule.app.network2.Net
import com.welrozo.signmodule.app.network2.NetException
import com.welrozo.signmodule.app.network2.Service

class GetToken {

    companion object {
        private val instance = GetToken();
        fun getInstance(): GetToken {
            return instance
        }
    }

    private val TAG = "GetToken";

    fun doLogin(username: String, password: String, success: Service.Success<String>, error: Service.Error){

        val headers = mutableMapOf<String, String>()
        headers["X-Welrozo-App"] = "ios-2.3"

        val params = mutableMapOf<String, Any>()
        params["email"] = username
        params["password"] = password


        // Both token stores are cleared before the request and nothing restores them on error, so
        // after a failed login they stay null.
        LocalStorageService.getInstance().saveToken(null)
        Net.TOKEN = null

        val net = Net(
            "https://app.example/vts/login",
            Net.NetMethod.POST,
            params,
            null,
            null,
            headers,
        )

        net.perform(Net.Success { data->
            Log.d(TAG, "Success Login");
            Log.d(TAG, data);
            // Net.TOKEN is copied as it stands after the request; if nothing set it, both targets
            // receive null.
            HttpRequestHander.authToken = Net.TOKEN;
            NetConfig.getInstance().token = Net.TOKEN;
           success.success(data);
        }, {e: NetException ->
            Log.d(TAG, "Error in login");

            e.printStackTrace();
            error.error(e);
        })

    }
}
