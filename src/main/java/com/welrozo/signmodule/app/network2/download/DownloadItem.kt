/*
 * Describes one file download, with its URL, target folder and file name, headers, path and query
 * parameters, and an optional tag. perform adds the auth token to the headers, then builds an
 * AndroidNetworking download request and starts it. The token comes from the shared Net.TOKEN,
 * which is loaded from local storage when it is still unset.
 */
package com.welrozo.signmodule.app.network2.download

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.welrozo.signmodule.app.network2.LocalStorageService
import com.welrozo.signmodule.app.network2.Net

class DownloadItem(
    var url: String,
    var path: String,
    var fileName: String,
    var headers: MutableMap<String, String> = mutableMapOf(),
    var pathParams: MutableMap<String, String> = mutableMapOf(),
    var queryParams: MutableMap<String, String> = mutableMapOf(),
    var tag: String? = null
) : DownloadItemImpl {

    override fun perform() {
        // Net.TOKEN is shared state, so only the first call that finds it unset reads local
        // storage, and later calls reuse that value.
        if (Net.TOKEN == null) {
            Net.TOKEN = LocalStorageService.getInstance().token
        }
        // This writes into the caller's headers map and replaces any X-Auth-Token already in it;
        // the non-null assertion throws if local storage returned no token either.
        headers["X-Auth-Token"] = Net.TOKEN!!
        AndroidNetworking.download(url, path, fileName)
            .addHeaders(headers)
            .addPathParameter(pathParams)
            .addQueryParameter(queryParams)
            .apply {
                // The tag is set only when it is non-null; inside run, `this` is the tag string,
                // while setTag resolves to the request builder received from apply.
                tag?.run {
                    setTag(this)
                }
            }
            .build()
            .setDownloadProgressListener { bytesDownloaded, totalBytes ->
            }
            .startDownload(
                object : DownloadListener {
                    override fun onDownloadComplete() {
                    }

                    override fun onError(anError: ANError?) {
                    }
                }
            )
    }

    override fun cancel() {

    }
}
