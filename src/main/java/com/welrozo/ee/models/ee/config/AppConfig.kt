/*
 * Gathers one environment's app settings as parsed by Gson. Alerts and payment methods are maps
 * keyed by name, and nested objects carry credentials, server, logs, version and live chat
 * settings.
 */
package com.welrozo.ee.models.ee.config

import com.google.gson.annotations.SerializedName
import com.welrozo.unitedbank.models.config.Credentials
import com.welrozo.unitedbank.models.config.EnvOpts
import com.welrozo.unitedbank.models.config.Logs

class AppConfig{

    /**
     * Starts as an empty map rather than null, and a parsed "alerts" value replaces it.
     */
    @SerializedName("alerts")
    var alerts: Map<String, Alert>? = LinkedHashMap()

    @SerializedName("credentials")
    var credentials: Credentials? = null

    @SerializedName("envOpts")
    var envOpts: EnvOpts?= null

    @SerializedName("isAutoCompleteForms")
    var isAutoCompleteForms: Boolean = false

    @SerializedName("isIdValidationRequired")
    var isIdValidationRequired: Boolean = false

    /**
     * Starts as a fresh LiveChat rather than null, so readers get the disabled chat defaults when
     * the key is absent.
     */
    @SerializedName("liveChat")
    var liveChat: LiveChat = LiveChat()

    @SerializedName("logs")
    var logs: Logs?= null

    @SerializedName("paymentMethods")
    var paymentMethods: Map<String, PaymentMethod>?= LinkedHashMap()

    @SerializedName("server")
    var server: Server?= null

    @SerializedName("stripeKey")
    var stripeKey: String?= null

    @SerializedName("version")
    var version: Version?= null


}
