/*
 * Sends analytics to Firebase. initialize stores the FirebaseAnalytics instance. After that, the
 * HashMap track overload logs an event with each map entry as a string bundle parameter, and
 * setUser sets one user property per entry.
 */
package com.welrozo.ee.app.embassy.analytics.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.welrozo.ee.app.embassy.analytics.AnalyticsImpl

class FirebaseEvents : AnalyticsImpl {
    /**
     * This is set only by initialize. Calling the HashMap track or setUser before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics


    override fun initialize(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    override fun track(event: String) {

    }

    override fun track(event: String, data: Map<String, String>) {

    }

    override fun track(parameter: String, map: HashMap<String, String>) {
        val bundle = Bundle()
        for ((key, value) in map) {
            bundle.putString(key,value)
        }
        firebaseAnalytics.logEvent(parameter, bundle)

    }

    override fun setUser(map: HashMap<String, String>) {
        for ((key, value) in map){
            firebaseAnalytics.setUserProperty(key,value)
        }
    }

}
