/*
 * Exposes one shared analytics service object whose event and user calls do nothing. initialized
 * gathers fixed app version values and the device model and manufacturer into common properties,
 * and each map-taking method copies its entries into a new JSONObject built on every call.
 */
package com.welrozo.ee.app.embassy.mixpanel

import android.content.Context
import android.os.Build
import org.json.JSONObject

// Analytics calls are stubbed out; nothing is sent.
class MixPanelService {
    companion object {
        var MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN"
        @JvmField val instance = MixPanelService()
        @JvmStatic fun getInstance() = instance
        fun initialized(context: Context) {
            instance.setCommonProperties(
                mapOf(
                    "AppVersion" to "2.1.4",
                    "AppVersionCode" to "23",
                    "AndroidDeviceModel" to android.os.Build.MODEL,
                    "AndroidDeviceName" to Build.MANUFACTURER
                )
            )

        }
    }

    fun track(event: String) {
    }

    fun setUser(user: String) {
    }

    /**
     * Each key/value pair is copied into a JSONObject created fresh for this call.
     */
    fun setProfileData(data: Map<String, String>) {
        val mixProps = JSONObject()
        for ((key, value) in data) {
            mixProps.put(key, value)
        }
    }

    fun track(event: String, data: Map<String, String>) {
        val mixProps = JSONObject()
        for ((key, value) in data) {
            mixProps.put(key, value)
        }
    }

    fun setCommonProperties(data: Map<String, String>) {
        val mixProps = JSONObject()
        for ((key, value) in data) {
            mixProps.put(key, value)
        }
    }
}
