/*
 * Keeps one shared analytics holder whose active backend starts as FirebaseEvents and can be
 * swapped through addService.
 */
package com.welrozo.ee.app.embassy.analytics

import com.welrozo.ee.app.embassy.analytics.firebase.FirebaseEvents

import java.util.ArrayList

class AnalyticsService {
    companion object {
        @JvmField var instance = AnalyticsService()
        @JvmStatic fun getInstance() = instance
    }
    var serviceList: ArrayList<AnalyticsImpl>
        /**
         * Init blocks run in declaration order, so each property is assigned right after it is
         * declared.
         */
        init {
        serviceList = ArrayList()
    }
    var service: AnalyticsImpl?
        init {
        service = FirebaseEvents()
    }
    /**
     * Replaces the current backend rather than appending to serviceList.
     */
    fun addService(service: AnalyticsImpl){
        this.service = service
    }


}
