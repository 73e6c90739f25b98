/*
 * Handles the settings actions for one SettingsFragment: language switching, facilitator mode and
 * logout. Each action is recorded through the fragment's tracker and the analytics service before
 * any stored state changes. A real language change is saved in two LocalStorageService classes and
 * pushed to the localization activity. It is then followed by a master data refresh and a restart
 * of UIFlowActivity in a fresh task.
 */
package com.welrozo.ee.app.embassy.fragment.settings

import android.content.Intent
import android.util.Log

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.activity.uIFlow.UIFlowActivity
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.GrantorService
import com.welrozo.ee.app.embassy.services.MasterDataService
import com.welrozo.ee.app.embassy.util.navigation.ActivityNavigation
import com.welrozo.ee.constantVars.C
import com.welrozo.ee.network2.LocalStorageService

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl

class SettingsPresenter(fragment: SettingsFragment) {
    lateinit var adapter: MeOptionAdapter
    internal var fragment: SettingsFragment = fragment
    internal var list: List<String> = ArrayList()
    private val TAG = "SettingsPresenter"
    fun setupLanguageSegments() {
        // Any stored language other than "am" selects segment 0.
        val selectedIndex = if (LocalStorageService.getInstance().lang == "am") 1 else 0
        fragment.mainView.findViewById<SegmentedControl>(R.id.segmentedControl).setSelectedSegment(selectedIndex)
        // The initial selection is made before this listener is added, so it does not start a
        // language change.
        fragment.mainView.findViewById<SegmentedControl>(R.id.segmentedControl).addOnSegmentSelectListener { segmentViewHolder, isSelected, isReselected ->

            Log.d(TAG, "isSelected : " + segmentViewHolder.isSelected + " data: " + segmentViewHolder.segmentData)
            if (segmentViewHolder.isSelected) {
                // Only a newly selected segment acts. Its data is compared case-insensitively, so
                // a segment reading Amharic gives "am" and any other segment gives "en".
                changeLanguage(if (segmentViewHolder.segmentData.toString().lowercase() == "amharic") "am" else "en")
            }
        }
    }

    fun changeLanguage(language: String) {

        fragment.track(Variables.changeLanguage,
            mapOf(
                "language" to language
            )
        )
        LocalStorageService.getInstance().saveShowAmharicInputDialog(language.equals("am"))
        Log.e(TAG, " language selected $language")
        val oldLang = LocalStorageService.getInstance().lang

        // This is set before the same-language check, so it is updated even when the method
        // returns early.
        C.CurrentLanguage = language

        // Selecting the current language again stops here, after the first tracking call and the
        // dialog flag save. Everything below runs only on a real change.
        if (oldLang.equals(language)) {
            Log.e(TAG, " same language selected")
            return
        }
        AnalyticsService.getInstance().service
            ?.track(AnalyticsEvents.changeLanguage,
                hashMapOf(
                    "language" to language
                )
            )
        com.welrozo.signmodule.app.network2.LocalStorageService.getInstance().saveLang(language)
        LocalStorageService.getInstance().saveLang(language)
        if (fragment.requireActivity() is LocalizationActivity) {
            ((fragment.requireActivity() as LocalizationActivity)).setLanguage(language)
        }
        MasterDataService.getInstance().refreshServices()

        GrantorService.getInstance().clearAll()
        val lang = LocalStorageService.getInstance().lang

        // Restart the UI flow in a fresh task so the new language is applied everywhere
        val intent = Intent(fragment.requireContext(), UIFlowActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK removes every existing activity in the
        // task, including this fragment's host, before UIFlowActivity starts.
        fragment.requireContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
    }
    fun clickLogout() {
        fragment.track(Variables.clickLogout)
        // Any exception in these steps is printed and swallowed, including a null activity when
        // the fragment is detached. Steps already done, such as clearing the token, are not
        // undone.
        try {
            AnalyticsService.getInstance().service
                ?.track(AnalyticsEvents.clickLogout, HashMap<String, String>())
            LocalStorageService.getInstance().saveToken(null)
            ActivityNavigation.getInstance().gotoLoginActivity(fragment.activity)
            fragment.activity!!.finish()

        } catch (e: Exception) {
            e.printStackTrace()

        }

    }







    /**
     * Called from both the fragment's switch and the adapter's row 0. Both read the saved flag
     * back when they set up their switches.
     */
    fun setFacilitatorMode(isEnabled: Boolean) {
        AnalyticsService.getInstance().service
            ?.track(AnalyticsEvents.changeFacilitatorMode,
                hashMapOf(
                    "enabled" to isEnabled.toString()
                )
            )
        fragment.track(Variables.changeFacilitatorMode,
            mapOf(
                "enabled" to isEnabled.toString()
            )
        )
        LocalStorageService.getInstance().saveFacilitatorMode(isEnabled)
    }

    fun initData() {

    }

    companion object {

        fun newInstance(fragment: SettingsFragment): SettingsPresenter {

            return SettingsPresenter(fragment)
        }
    }
}
