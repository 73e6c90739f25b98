/*
 * Describes one multipart upload: named files plus headers, path, query and multipart parameters,
 * and an optional tag. upload sends it through AndroidNetworking and asks for both the raw OkHttp
 * response and the parsed JSON body. Unlike DownloadItem, it never loads the token itself, so
 * Net.TOKEN must already be set before upload is called.
 */
package com.welrozo.signmodule.app.network2.upload

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener
import com.welrozo.signmodule.app.network2.Net
import okhttp3.Response
import org.json.JSONObject
import java.io.File

class UploadItem(
    var url: String,
    var files: MutableMap<String, File>,
    var headers: MutableMap<String, String> = mutableMapOf(),
    var pathParams: MutableMap<String, String> = mutableMapOf(),
    var queryParams: MutableMap<String, String> = mutableMapOf(),
    var multipartParams: MutableMap<Any, Any> = mutableMapOf(),
    var tag: String? = null
) : UploadItemImpl {

    override fun upload() {
        // Throws when Net.TOKEN is unset; otherwise it replaces any X-Auth-Token already in the
        // caller's headers.
        headers["X-Auth-Token"] = Net.TOKEN!!
        AndroidNetworking.upload(url)
            .addMultipartFile(files)
            .addHeaders(headers)
            .addPathParameter(pathParams)
            .addQueryParameter(queryParams)
            .addMultipartParameter(multipartParams as MutableMap<String, String>)
            .build()
                .setDownloadProgressListener { bytesDownloaded, totalBytes ->
                }
                .getAsOkHttpResponseAndJSONObject(object : OkHttpResponseAndJSONObjectRequestListener {
                    override fun onResponse(okHttpResponse: Response?, response: JSONObject?) {
                    }

                    override fun onError(anError: ANError?) {
                    }
                })
    }

    override fun cancel() {

    }
}
