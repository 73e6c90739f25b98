/*
 * Base activity that gives every screen a shared SnackBars instance and two track overloads, each
 * passing an event name, with or without string data, to MixPanelService's single instance.
 */
package com.welrozo.ee.app.embassy.activity.base

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.welrozo.ee.app.embassy.mixpanel.MixPanelService
import com.welrozo.ee.app.embassy.util.SnackBars

open class BaseActivity : LocalizationActivity() {
    private val TAG = "BaseActivity"
    var snackBars: SnackBars = SnackBars()



    fun track(event:String){
        MixPanelService.getInstance().track(event)
    }

    fun track(event:String,data:Map<String,String>){
        MixPanelService.getInstance().track(event,data)
    }

}
