/*
 * Downloads a JSON map of named app configurations, selects the entry named by DEFAULT_CONFIG and
 * applies it to process-wide state. getConfiguration either reuses the cached currentConfg or
 * fetches URL_2. It parses the reply with Gson and passes the chosen entry to setAppConfig, which
 * updates the Net domain, the test flags and the payment key. The remaining getters read update,
 * maintenance and chat settings from currentConfg, so they return fixed fallback strings or false
 * until a configuration has been applied.
 */
package com.welrozo.ee.app.embassy.services

import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welrozo.ee.app.embassy.util.TestMode
import com.welrozo.ee.models.ee.config.AppConfig
import com.welrozo.ee.network2.Net
import com.welrozo.ee.network2.NetException
import com.welrozo.ee.network2.Service

class ConfigService private constructor() {

    private val TAG = "ConfigService"
    var gson = Gson()
    var DEFAULT_CONFIG="production"
    /**
     * Holds every named configuration from the last successful download, keyed by name;
     * refreshConfig looks entries up here, so it does nothing before a download succeeds.
     */
    var appConfigs= mapOf<String,AppConfig>()
    var currentConfg : AppConfig? = null
    var isTestMode=false
    var isAutoCompleteForm=false
    var isDocumentValidationRequired=true

    // The build type is always "release" here.
    fun isDebugMode() : Boolean{
        return "release".equals("debug")
    }

    fun hasConfig() : Boolean {
        return currentConfg != null;
    }

    /**
     * The result comes through callbacks: success gets the cached or newly selected config, and
     * error gets either the network failure or a NetException with code -111.
     */
    fun getConfiguration(success: Service.Success<AppConfig>, error: Service.Error){
        if (!isDebugMode()){
            DEFAULT_CONFIG = "production"
        }

        // While a config is cached, the method returns here without making a request.
        currentConfg?.let {
            success.success(it)
            return
        }
        Net(URL_2, Net.NetMethod.GET, null, null, null, null)
                .perform(Net.Success { data: String? ->
                        Log.d(TAG, "Success  config")
                        Log.d(TAG, data ?: "")
                        try {

                            val type = object : TypeToken<Map<String, AppConfig>>() {}.type
                            // Malformed JSON throws here and is reported by the catch below with
                            // code -111.
                            appConfigs = gson.fromJson<Map<String, AppConfig>>(data, type)

                            if (isDebugMode()) {
                            }

                            Log.d(TAG, "Selected config : $DEFAULT_CONFIG")
                            val config=appConfigs[DEFAULT_CONFIG]
                            // A missing key, for example no "production" entry, leaves
                            // currentConfg unchanged and reports the same -111 error as a parse
                            // failure.
                            config?.let {
                                setAppConfig(it)
                                success.success(it)
                            } ?: error.error(NetException.init("Something went wrong", -111))

                        } catch (e: Exception) {
                            e.printStackTrace()
                            error.error(NetException.init("Something went wrong", -111))
                        }

                }, { err: NetException? ->
                        error.error(err)
                })
    }

    /**
     * currentConfg is set first because the envOpts and credentials reads below go through it. The
     * domain refresh runs only when a server URL is present, and absent sections keep the previous
     * flags and key.
     */
    fun setAppConfig(config: AppConfig) {
        Log.d(TAG, gson.toJson(config))
        currentConfg = config
        config.server?.url?.let {
            Net.URL.DOMAIN= it
            Net.URL.refresh()
        }
        currentConfg?.envOpts?.let {
            isTestMode=it.isTestMode
            isAutoCompleteForm=it.isAutoCompleteForm
            isDocumentValidationRequired=it.isDocumentValidationRequired
        }
        currentConfg?.credentials?.let {
            PaymentService.stripePublishableKey=it.stripeKey
        }
        TestMode.TEST_MODE=isAutoCompleteForm
    }

     fun refreshConfig(type: String) {
        appConfigs[type]?.let { setAppConfig(it) }
    }

    /**
     * Unlike setAppConfig, this reads top-level fields and throws a NullPointerException if no
     * config is loaded or if its server, URL or key is null.
     */
    fun setupConfigurations(){
        Net.URL.DOMAIN=currentConfg!!.server!!.url
        TestMode.TEST_MODE = currentConfg!!.isAutoCompleteForms
        Net.URL.refresh()
        PaymentService.stripePublishableKey=currentConfg!!.stripeKey!!
        Log.e(TAG, "Stripe key : ${PaymentService.stripePublishableKey}")
    }


    fun isMinorUpdateAvailable() : Boolean{
        // Returns false when no version max is loaded; otherwise it is true only when max is above
        // 23, so 24 gives true and 23 gives false.
        return currentConfg?.version?.max?.let {  it > 23} ?: false
    }

    fun isCriticalUpdateAvailable() : Boolean{
        return currentConfg?.version?.min?.let {  it > 23} ?: false
    }

    fun getCriticalUpdateMessage() : String{
        return currentConfg?.version?.criticalUpdateMessage ?: "New version of the E-POA available at Play store.Please update to continue"
    }

    fun getCriticalUpdateTitle() : String{
        return currentConfg?.version?.criticalUpdateTitle ?: "Update Required"
    }

    fun getMinorUpdateMessage() : String{
        return currentConfg?.version?.minorUpdateMessage ?: "New version of the E-POA available at Play store.Please update to continue"
    }

    fun getMinorUpdateTitle() : String{
        return currentConfg?.version?.minorUpdateTitle ?: "Update Available"
    }

    fun getPlayStoreLink() : String{
        return currentConfg?.version?.playStoreUrl ?: "https://play.google.com/store/apps/details?id=com.welrozo.ee.app"
    }

    fun isMaintenanceMode() : Boolean{
        return currentConfg?.server?.maintain?.isEnabled ?: false
    }

    fun getMaintenanceMessage() : String{
        return currentConfg?.server?.maintain?.message ?: "App under maintenance. Please Try again later."
    }

    fun isLiveChatEnabled() :Boolean{
        return currentConfg?.liveChat?.enable ?: false
    }
    companion object {

var MODE="PROD";

        // The setting epoa.config.url (a system property) replaces it, e.g. for a local server.
        val URL_2: String = System.getProperty("epoa.config.url", "https://client-config.welrozo.com/eepoa?file=android/config/2.3.0/config.json")


        @JvmField val instance = ConfigService()
        @JvmStatic fun getInstance() = instance
    }
}
