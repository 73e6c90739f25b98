/*
 * Runs two separate startup fetches, UI JSON metadata and configuration, and reports each outcome
 * by posting a fixed string to the matching success or error LiveData for observers. The two flags
 * record progress differently: finishFetchUiJsons becomes true on success or error, while
 * isConfigFetched becomes true only on success.
 */
package com.welrozo.ee.app.embassy.activity.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welrozo.ee.app.embassy.services.ConfigService
import com.welrozo.ee.app.embassy.services.MetaDataService

class SplashVM : ViewModel() {

    var uiJsonSuccess = MutableLiveData<String>()
    var uiJsonError = MutableLiveData<String>()
    var configSucces = MutableLiveData<String>()
    var configError = MutableLiveData<String>()
    var finishFetchUiJsons = false
    var isConfigFetched = false

    fun fetchUiJsons() {
        MetaDataService.instance.fetchAllUiJson(::finishUiJson, ::errorUiJsonFetch)
    }

    fun finishUiJson() {
        finishFetchUiJsons = true
        // postValue can be called from any thread and hands the value to observers on the main
        // thread.
        uiJsonSuccess.postValue("success")
    }

    fun errorUiJsonFetch() {
        finishFetchUiJsons = true
        uiJsonError.postValue("error")
    }

    fun fetchConfig() {
        ConfigService.getInstance().getConfiguration( {
            isConfigFetched=true
            configSucces.postValue("success")
        },{
            it.printStackTrace()
            configError.postValue("error")

        })
    }
}
