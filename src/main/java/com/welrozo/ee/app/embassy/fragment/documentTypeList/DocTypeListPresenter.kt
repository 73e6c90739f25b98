/*
 * Drives the start of a new document application from the document type list. clickDocument has
 * the fragment confirm or pick a country, and createApplication then calls DocumentService. On
 * success it runs three checks in order: whether an embassy must be chosen, then whether a
 * matching credit exists, and finally it opens the document steps. The embassy and credit choices
 * are stored in the RegionService and DocumentService singletons, and cleanAll resets these
 * services along with the others.
 */
package com.welrozo.ee.app.embassy.fragment.documentTypeList

import android.util.Log
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.dialogs.CustomDialogs
import com.welrozo.ee.app.embassy.fragment.agentPowerSections.AgentPowerSectionFragment
import com.welrozo.ee.app.embassy.fragment.request.RequestPresenter
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.AgentService
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.services.EffectiveDatesService
import com.welrozo.ee.app.embassy.services.GrantorService
import com.welrozo.ee.app.embassy.services.IdentityVerifyService
import com.welrozo.ee.app.embassy.services.RegionService
import com.welrozo.ee.app.embassy.services.SignIdDocService
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class DocTypeListPresenter private constructor(internal var fragment: DocumentTypeListFragment) {
    private val TAG = "DocTypeListPresenter"

    companion object {
        fun newInstance(fragment: DocumentTypeListFragment): DocTypeListPresenter {
            return DocTypeListPresenter(fragment)
        }
    }

    /**
     * With no current region the user must choose one first; otherwise they only confirm the
     * region RegionService already holds.
     */
    fun clickDocument() {
        val currentRegion = RegionService.getInstance().currentRegion

        if (currentRegion == null) {
            fragment?.showCountryChangeDialog()
        } else {
            fragment.showCountryConfirmDialog(currentRegion)
        }
    }

    fun createApplication() {
        fragment.fullLoader.show()
        // The success handling is posted with runOnUiThread because it touches views. The checks
        // run embassy first, then credit, then navigation, and a check that shows a dialog stops
        // the chain so that the dialog's callback continues it.
        DocumentService.getInstance().createApplication( { result->
            Log.d(TAG, "clickDocument success")
            fragment.activity?.runOnUiThread{
                fragment.fullLoader.hide()
                if (showEmbassySelectionDialog(result))
                    return@runOnUiThread
                if (hasCredit(result)) {
                    showCreditDialog(result)
                    return@runOnUiThread
                }else{
                    gotoDocumentSteps()
                }
            }
        }, { throwable ->
            fragment.fullLoader.hide()
            Log.e(TAG, "Error in clickDocument")
            throwable.printStackTrace()
            fragment.activity?.let {
                Toast.makeText(
                    it,
                    "Something went wrong. Please try again",
                    Toast.LENGTH_SHORT )
                    .show()
            }
        })
    }

    /**
     * Returns false when no picker is needed: either the stored embassy is among the allowed
     * destinations, or there is exactly one destination, which is then stored. For example,
     * destinations [A, B] with A stored gives false, and [A] with none stored stores A and gives
     * false. For [A, B] with none stored it shows the picker and returns true, leaving the credit
     * check and navigation to the picker callback.
     */
    fun showEmbassySelectionDialog(result: String): Boolean {
        val doc = DocumentService.getInstance()
        val embassies = doc.constraints.destinations
        if (embassies != null) {
            val currentEmbassy =  RegionService.getInstance().currentEmbassy
            if ( currentEmbassy != null &&  embassies.contains(currentEmbassy)){
                // no need to select embassy as current selected embassy is valid for current region.
                return false
            }else{
                // this should happen only for first time in case there is no  embassy selected earlier
                if (embassies.size == 1){
                    // only one embassy so just select it without showing selection option
                    RegionService.getInstance().currentEmbassy = embassies.get(0)
                    return false
                }
            }

            val dialog = fragment.embassyPicker.getDialog(fragment.requireActivity(),
                    fragment.getString(R.string.please_select_the_embassy),
                    embassies, false, false
            ) { embassy ->
                Log.d(TAG, "selected embassy $embassy")
                if (hasCredit(result)) {
                    showCreditDialog(result)
                    return@getDialog
                }else{
                    gotoDocumentSteps()
                }
            }
            dialog?.show()
        }
        return true
    }


    // return true if at most one credit is available and it is in the current region's currency
    fun hasCredit(response: String): Boolean {
        // For {"creditsAvailable":[{"cur":"EUR","amt":25}]} and a region currency of EUR this
        // returns true. It returns false with two entries, a USD-only entry, an empty array, a
        // missing key, or no current region, since a null currency matches nothing.
        val jsonObject = Gson().fromJson(response, JsonObject::class.java)
        if (jsonObject.get("creditsAvailable") == null) {
            return false
        }

        if(!jsonObject.get("creditsAvailable").isJsonArray){
            return false
        }

        if(jsonObject.get("creditsAvailable").asJsonArray.size() > 1){
            // credit from more than one embassy
            return false
        }

        val credits = jsonObject.get("creditsAvailable").asJsonArray.filter {
            it.asJsonObject.get("cur").asString == RegionService.getInstance().currentRegion?.currency
        }
        return !credits.isEmpty()
    }

    /**
     * Expects hasCredit(result) to have been true, so that the filter yields at least one entry
     * for first(). The amount is read as a Double, so amt 25 with cur EUR replaces "%" in the
     * message with " 25.0 EUR ".
     */
    fun showCreditDialog(result: String) {
        val jsonObject = Gson().fromJson(result, JsonObject::class.java)
        val credits = jsonObject.get("creditsAvailable").asJsonArray.filter {
            it.asJsonObject.get("cur").asString == RegionService.getInstance().currentRegion?.currency
        }

        val doc = credits.first().asJsonObject
        val amt = doc?.get("amt")?.asDouble ?: 0.0
        val cur = doc?.get("cur")?.asString ?: ""
        val amtCurr = " $amt $cur "
        val creditMsg = fragment.getString(R.string.you_have_credit).replace("%", amtCurr)

        // Both answers record the choice in DocumentService and analytics and then go to the
        // document steps; only the stored flag and the tracked event differ.
        fragment.dialogs?.getDialog(
                fragment.getString(R.string.credit_available),
                creditMsg,
                fragment.getString(R.string.yes),
                fragment.getString(R.string.no),
                object : CustomDialogs.Callback {
                    override fun onPositive(dialog: MaterialDialog?) {
                        fragment.track(Variables.epoaCreditsUsed)
                        DocumentService.getInstance().setUseAvailableCredit(true)
                        // redirect to document steps
                        gotoDocumentSteps()
                        fragment.fullLoader.show()
                        AnalyticsService.getInstance().service?.track(AnalyticsEvents.epoaCreditsUsed, hashMapOf())
                    }

                    override fun onNegative(dialog: MaterialDialog?) {
                        AnalyticsService.getInstance().service?.track(AnalyticsEvents.epoaCreditsIgnored, hashMapOf())
                        fragment.track(Variables.epoaCreditsIgnored)
                        DocumentService.getInstance().setUseAvailableCredit(false)
                        // redirect to document steps
                        gotoDocumentSteps()
                        fragment.fullLoader.show()
                    }
                }
        )
        // The dialog can't be dismissed by tapping outside or pressing back, so one of the two
        // buttons must be chosen to continue.
        fragment.dialogs?.dialog?.setCanceledOnTouchOutside(false)
        fragment.dialogs?.dialog?.setCancelable(false)
        fragment.dialogs?.dialog?.show()
    }

    /**
     * Hides the loader on the UI thread, then replaces the activity-level container, not the
     * bottom navigation container, with the document steps.
     */
    private fun gotoDocumentSteps(){
        fragment.requireActivity().runOnUiThread{
            fragment.fullLoader.hide()

            val fragmentManager = fragment.requireActivity().supportFragmentManager
            FragmentNavigation
                    .newInstance(fragmentManager, de.mateware.snacky.R.id.container)
                    .navigateDocSteps()
        }
        fragment.requireActivity()
    }

    /**
     * Resets cached application data in each service singleton, plus the static request form and
     * the agent section's initial-message flag.
     */
    fun cleanAll() {
        AgentService.getInstance().clearAll()
        DocumentService.getInstance().clearAll()
        EffectiveDatesService.getInstance().clearAll()
        GrantorService.getInstance().clearAll()
        IdentityVerifyService.getInstance().clearAll()
        SignIdDocService.getInstance().clearAll()
        RequestPresenter.requestForm = null
        AgentPowerSectionFragment.showInitialMessage = true
    }

}
