/*
 * Analytics backend contract whose methods all default to doing nothing, so implementations
 * override only what they need.
 */
package com.welrozo.ee.app.embassy.analytics

import android.content.Context

import java.util.HashMap

interface AnalyticsImpl {
    fun initialize(context: Context) {}
    fun track(event: String) {}
    fun track(parameter: String, map: HashMap<String, String>) {}
    fun setUser(map: HashMap<String, String>) {}
    /**
     * Given a HashMap argument, Kotlin picks the HashMap overload above because it is more
     * specific.
     */
    fun track(event: String, data: Map<String, String>) {}
}
