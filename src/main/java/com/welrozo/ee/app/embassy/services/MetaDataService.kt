/*
 * Fetches and caches remote UI metadata. getReadLine requests a single line value, saves it
 * locally and initialises the sign module. fetchAllUiJson stores the caller's callbacks in the
 * companion and starts one UiJsonFetcher for each URL from UiJsonUrlHelper. Each fetcher calls
 * back into onFinishProcessing, which waits until every fetcher in the shared list has finished
 * and then reports success or error. Because the callbacks and the list live in the companion, a
 * second fetchAllUiJson call replaces both. fetchSecondaryPrincipal saves bundled JSON as if it
 * had been fetched.
 */
package com.welrozo.ee.app.embassy.services

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.welrozo.ee.EpoaApp
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.services.metadata.UIJsonKeys
import com.welrozo.ee.app.embassy.services.metadata.UiJsonFetcher
import com.welrozo.ee.app.embassy.services.metadata.UiJsonUrlHelper
import com.welrozo.ee.app.embassy.util.JsonSamples
import com.welrozo.ee.network2.LocalStorageService
import com.welrozo.ee.network2.Net
import com.welrozo.ee.network2.NetException
import com.welrozo.unitedbank.config.SignModuleConfig

class MetaDataService {
    companion object {
        var instance = MetaDataService()
        /**
         * Shared by all fetchers of the current batch and replaced as a whole on each
         * fetchAllUiJson call.
         */
        var jsonFetcherList = ArrayList<UiJsonFetcher>()
        var success: (() -> Unit)? = null
        var error: (() -> Unit)? = null
    }

    fun getReadLine(success: (String) -> Unit, error: (NetException) -> Unit) {
        Net(Net.URL.READ_LINE, Net.NetMethod.GET, null, null, null, null)
            .perform(Net.Success {
                // Stays null unless the body parses and saving succeeds, so a null body, a parse
                // failure or a missing "line" field all fall through to the JSON_ERROR path below.
                var savedLine: String? = null
                if (it != null) {
                    try {
                        val jObject = Gson().fromJson(it, JsonObject::class.java)
                        val readLine = jObject["line"].asString
                        LocalStorageService.instance.saveReadLine(readLine)
                        SignModuleConfig.initSignModule()
                        savedLine = readLine
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                savedLine?.let { line ->
                    success(line)
                    // Returning here keeps success and error from both firing for one response.
                    return@Success
                }
                error(NetException("Something went wrong", message_id = "JSON_ERROR", code = -111))
            }, {
                it.printStackTrace()
                // Network failures keep the server's message id and code but replace the message
                // text.
                error(NetException("Something went wrong", message_id = it.message_id, code = it.code))
            })
    }

    fun fetchAllUiJson(onSuccess: () -> Unit, onError: () -> Unit) {
        success = onSuccess
        error = onError
        // The callbacks are stored before fetching starts, since a fetcher may finish and read
        // them straight away.
        prepareFetcherList()
    }

    private fun prepareFetcherList() {
        jsonFetcherList = UiJsonUrlHelper.instance.getUrlList()
            .map {
                UiJsonFetcher().apply {
                    url = it.url
                    key = it.key
                    onFinishedProcessing = { isSuccess, fetcher -> onFinishProcessing(isSuccess, fetcher) }
                }
            } as ArrayList<UiJsonFetcher>
        // Fetching starts only after the whole list is assigned, so the completeness check in
        // onFinishProcessing sees every fetcher.
        jsonFetcherList.forEach { it.fetch() }
    }

    fun onFinishProcessing(isSuccess: Boolean, fetcher: UiJsonFetcher) {
        // act only once every fetcher has finished
        jsonFetcherList.find { !it.finished } ?: run {
            // no fetcher failed: report success and drop both callbacks
            jsonFetcherList.find { it.failed } ?: run {
                success?.let {
                    it.invoke()
                    error = null
                    success = null
                }
                return
            }

            // at least one fetcher failed: report the error
            error?.invoke() ?: run { return }

            return
        }


    }


    fun fetchSecondaryPrincipal() {
        val json = JsonSamples.getJson(EpoaApp.appContext, R.raw.poa_secondary_principal)
        UiJsonFetcher().apply {
            key = UIJsonKeys.SECONDARY_PRINCIPAL_JSON
            response = json
            finished = true
            success = true
            failed = false
            save()
        }

        UiJsonFetcher().apply {
            key = UIJsonKeys.SECONDARY_PRINCIPAL_JSON_AM
            response = json
            finished = true
            success = true
            failed = false
            save()
        }
    }
}
