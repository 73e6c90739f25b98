/*
 * Application subclass that, on startup, stores itself and its context in static fields, sets up
 * the sign module and its navigation callbacks, and starts analytics. The two callbacks send the
 * user back to UIFlowActivity, either after signing finishes or after back is pressed in the sign
 * view.
 */
package com.welrozo.ee

import android.content.Context
import android.content.Intent
import androidx.multidex.MultiDex
import com.akexorcist.localizationactivity.ui.LocalizationApplication
import com.welrozo.ee.app.embassy.activity.uIFlow.UIFlowActivity
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.analytics.firebase.FirebaseEvents
import com.welrozo.ee.app.embassy.fragment.EffectiveDates.EffectiveDatesPresenter
import com.welrozo.ee.app.embassy.mixpanel.MixPanelService
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.network2.LocalStorageService
import com.welrozo.signmodule.WelrozoApp
import com.welrozo.signmodule.app.config.NavigationConfig
import com.welrozo.signmodule.app.network2.LocalStorageService as ViduWeb2LocalStorageService
import com.welrozo.signmodule.app.services.DocumentDataClearService
import com.welrozo.signmodule.app.services.FieldImageService
import java.util.Locale

class EpoaApp : LocalizationApplication() {

    companion object {

        /**
         * Copies the language held by this app's LocalStorageService into the sign module's own
         * storage, so both read the same language.
         */
        fun setDefaultLocale() {
            val language = LocalStorageService.getInstance().lang
            ViduWeb2LocalStorageService.getInstance().saveLang(language)
        }

        /**
         * Reading either lateinit field before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: EpoaApp
        lateinit var appContext: Context

        val packageName = "com.welrozo.ee.app"
    }

    override fun getDefaultLanguage(): Locale = Locale.ENGLISH

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        appContext = applicationContext
        MultiDex.install(this)
        signModuleConfig()

        LocalStorageService.getInstance().lang


        MixPanelService.initialized(this)

        AnalyticsService.getInstance().addService(FirebaseEvents())
        // Firebase is added before initialize is called, and the safe call skips initialize when
        // no service is set.
        AnalyticsService.getInstance().service?.initialize(this)
    }

    fun signModuleConfig(){
        WelrozoApp.initialize(this)
        // startActivity is called on the application rather than on the passed context. Android
        // requires FLAG_ACTIVITY_NEW_TASK for that, and CLEAR_TOP finishes any activities above an
        // existing UIFlowActivity.
        NavigationConfig.getInstance().onFinishNavigation = {
            val context = it
            DocumentService.getInstance().setCurrentState()
            EffectiveDatesPresenter.isPoaInProgress = false
            val intent = Intent(context, UIFlowActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent)
        }

        // Resets the document state to start_sign_poa and clears the saved pages, document data
        // and static field images before returning. Unlike the finish callback, it starts the
        // activity without CLEAR_TOP.
        NavigationConfig.getInstance().onBackPressFromSignView = {

            DocumentService.getInstance().setDocCurrentState("start_sign_poa")

            EffectiveDatesPresenter.isPoaInProgress = false
            val context = it
            val intent = Intent(context, UIFlowActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //clear pages
            DocumentDataClearService().apply {
                deletePages()
                clearAllDocumentData()
            }
            //reset static resources
            FieldImageService().makeStaticResourceNull()
            startActivity(intent)
        }
    }
}
