/*
 * Downloads one UI JSON document with a GET request and stores it under the slot named by `key`.
 * On success `fetch` records the body, sets the flags and calls `save`. `save` picks an English
 * ("en") or Amharic ("am") saver on `MetaDataManager`, or unpacks the read-line values, and then
 * calls `process`. On failure `save` is skipped and `process` runs directly. `process` hands the
 * combined outcome and the fetcher itself to `onFinishedProcessing`, so `url`, `key` and the
 * callback must be set before `fetch`, and `resetStatus` clears the flags before the instance is
 * fetched again.
 */
package com.welrozo.ee.app.embassy.services.metadata

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.welrozo.ee.network2.LocalStorageService
import com.welrozo.ee.network2.Net
import com.welrozo.ee.network2.NetException
import com.welrozo.unitedbank.config.SignModuleConfig

class UiJsonFetcher : ResourceFetcher {
    private val TAG = "StringResourceFetcher"
    /**
     * Assigned only in `fetch`; reading it earlier throws `UninitializedPropertyAccessException`.
     */
    lateinit var net : Net
    /**
     * Null until a successful response arrives; `save` force-unwraps it, so `save` must only run
     * after the success path has set it.
     */
    var response:String?= null

    /**
     * After a success the three flags read true/true/false; after a failure they read
     * true/false/true.
     */
    var finished = false
    var success = false
    var failed = false

    var url:String = ""
    var headers: HashMap<String, String> = HashMap()
    var body: HashMap<String, Any> = HashMap()
    var queryParams: HashMap<String,Any> = HashMap()
    var pathParams: HashMap<String,Any> = HashMap()

    /**
     * Chooses the storage target in `save`; a key that matches no branch stores nothing but still
     * reports through `process`.
     */
    var key: String = ""

    /**
     * Gets the result together with this fetcher, so one callback can serve several fetchers and
     * tell them apart by `key`.
     */
    var onFinishedProcessing: ((Boolean, UiJsonFetcher)->Unit)? = null

    override fun fetch() {
        // The method is always GET; the body, query, path and header maps are passed as they stand
        // at this moment.
        net = Net(this.url, Net.NetMethod.GET, this.body, this.queryParams, this.pathParams, this.headers)
        net.perform(Net.Success { s: String ->
            Log.d(TAG, "URL: ${this.url} success")
            response = s
            finished = true
            success = true
            failed = false
            // `save` calls `process` itself, so the success path does not call it here.
            save()
        } as Net.CResponse,
                { e:NetException ->
                    Log.d(TAG, "failed $key url: ${this.url}")
                    e.printStackTrace()
                    finished = true
                    success = false
                    failed = true
                    // The failure path skips `save` and leaves `response` at whatever it held
                    // before.
                    process()
                }
        )
    }

    override fun save() {
        // Each key pairs a saver with a language code; for example `ID_JSON_AM` leads to
        // `saveIDJson("am", response)`.
        if(key == UIJsonKeys.ID_JSON)
            MetaDataManager.instance.saveIDJson("en", this.response!!)
        else if(key == UIJsonKeys.ID_JSON_AM)
            MetaDataManager.instance.saveIDJson("am", this.response!!)
        else if(key == UIJsonKeys.POWERS_JSON)
            MetaDataManager.instance.savePowerJson("en", this.response!!)
        else if(key == UIJsonKeys.POWERS_JSON_AM)
            MetaDataManager.instance.savePowerJson("am", this.response!!)
        else if(key == UIJsonKeys.AGENT_JSON)
            MetaDataManager.instance.saveAgentJson("en", this.response!!)
        else if(key == UIJsonKeys.AGENT_JSON_AM)
            MetaDataManager.instance.saveAgentJson("am", this.response!!)
        else if(key == UIJsonKeys.PRINCIPAL_JSON)
            MetaDataManager.instance.savePrincipalJson("en", this.response!!)
        else if(key == UIJsonKeys.PRINCIPAL_JSON_AM)
            MetaDataManager.instance.savePrincipalJson("am", this.response!!)
        else if(key == UIJsonKeys.DATES_JSON)
            MetaDataManager.instance.saveDatesJson("en", this.response!!)
        else if(key == UIJsonKeys.DATES_JSON_AM)
            MetaDataManager.instance.saveDatesJson("am", this.response!!)
        else if(key == UIJsonKeys.STEPS_JSON)
            MetaDataManager.instance.saveStepsJson("en", this.response!!)
        else if(key == UIJsonKeys.STEPS_JSON_AM)
            MetaDataManager.instance.saveStepsJson("am", this.response!!)
        else if(key == UIJsonKeys.DOC_TYPES_JSON)
            MetaDataManager.instance.saveDocTypesJson("en", this.response!!)
        else if(key == UIJsonKeys.DOC_TYPES_JSON_AM)
            MetaDataManager.instance.saveDocTypesJson("am", this.response!!)
        else if(key == UIJsonKeys.REQUEST_JSON)
            MetaDataManager.instance.saveRequestJson("en", this.response!!)
        else if(key == UIJsonKeys.REQUEST_JSON_AM)
            MetaDataManager.instance.saveRequestJson("am", this.response!!)
        else if(key == UIJsonKeys.READ_LINE)
            saveReadLine(this.response!!)
        else if(key == UIJsonKeys.SECONDARY_PRINCIPAL_JSON)
            MetaDataManager.instance.saveSecondaryPrincipalJson("en", this.response!!)
        else if(key == UIJsonKeys.SECONDARY_PRINCIPAL_JSON_AM)
            MetaDataManager.instance.saveSecondaryPrincipalJson("am", this.response!!)
        else if(key == UIJsonKeys.SERVICE_JSON_EN)
            MetaDataManager.instance.saveServiceJson("en", this.response!!)
        else if(key == UIJsonKeys.SERVICE_JSON_AM)
            MetaDataManager.instance.saveServiceJson("am", this.response!!)
        else if(key == UIJsonKeys.MULTI_PRINCIPAL_POWERS_JSON)
            MetaDataManager.instance.saveMultiPrincipalPowerJson("en", this.response!!)
        else if(key == UIJsonKeys.MULTI_PRINCIPAL_POWERS_JSON_AM)
            MetaDataManager.instance.saveMultiPrincipalPowerJson("am", this.response!!)
        // Runs after whichever branch matched, or after none matched.
        process()
    }

    /**
     * Expects a JSON object with string fields "line" and "multi_line". A missing field makes
     * `get` return null and `asString` throw; malformed JSON makes Gson throw. Either exception
     * leaves `save` before `process` is reached.
     */
    fun saveReadLine(data: String){
        val reader = Gson().fromJson(data, JsonObject::class.java)
        val line = reader.get("line").asString
        val multiLine = reader.get("multi_line").asString

        LocalStorageService.instance.saveReadLine(line)
        LocalStorageService.instance.saveMultiPrincipalReadLine(multiLine)
        // Runs only after both read-line values have been stored.
        SignModuleConfig.initSignModule()
    }

    override fun process() {
        // True only for a finished success; for example, true/false/true after a failure gives
        // false.
        val result = finished && success && !failed
        onFinishedProcessing?.invoke(result, this)
    }

    /**
     * Clears only the flags; `response` keeps its last value.
     */
    fun resetStatus() {
        finished = false
        success = false
        failed = false
    }

}
