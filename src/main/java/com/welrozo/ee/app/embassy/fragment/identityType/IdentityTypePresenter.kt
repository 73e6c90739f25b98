/*
 * Drives the support-document screen: it builds a sectioned list from the identity form held by
 * the IdentityVerifyService singleton, routes item taps to a completed-notice or capture dialog,
 * and lets the user pick a citizen type that reselects the required document combination.
 * clickNext checks the selection and, when the chosen ids are captured, starts signing through
 * SignIdDocService, whose SignSuccess/SignError callbacks come back here. Shared state lives in
 * the service singletons and in the presenter's signing flags. initData must run before
 * setupToggleSwitch, setupSections or any dialog, because the adapter and dialogs are lateinit,
 * and setupToggleSwitch must fill toggleOptions before setupSections reads its first entry.
 */
package com.welrozo.ee.app.embassy.fragment.identityType

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.constants.CitizenTypes
import com.welrozo.ee.app.embassy.constants.DocumentProgressStates
import com.welrozo.ee.app.embassy.dialogs.CaptureDialog
import com.welrozo.ee.app.embassy.dialogs.CustomDialogs
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.dialogs.IDTypeDialog
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.services.GrantorService
import com.welrozo.ee.app.embassy.services.IdentityVerifyService
import com.welrozo.ee.app.embassy.services.SignIdDocService
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdDocument
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdType
import com.welrozo.ee.app.embassy.uistructure.poaVerify.Option
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.signmodule.app.models.HttpRequestHander
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * Acts as the fragment's presenter and as the progress callback passed to signIdDoc, so signing
 * results arrive through SignSuccess and SignError.
 */
class IdentityTypePresenter(fragment: IdentityTypeFragment) : SignIdDocService.ProgressCallback {

    lateinit var list: List<IdType>
    internal var fragment: IdentityTypeFragment
    /**
     * Set only by SignSuccess; once true, startSigning returns at once, so a finished submission
     * is not signed twice.
     */
    internal var isFinishIdSign = false
    private val TAG = "IdentityType"
    /**
     * True from the start of startSigning until a success, error or in-progress outcome clears it;
     * outside code can read it but only this module can set it.
     */
    var isSigningInProgress = false
        internal set

    lateinit var adapter: IdTypeAdapter

    internal var selectedoptionText: String? = null

    /**
     * Replaced by a fresh adapter on every updateSections call, so references to an old instance
     * go stale.
     */
    lateinit var sectionedAdapter: SectionedRecyclerViewAdapter

    lateinit var errorDialogs: ErrorDialogs
    lateinit var captureDialog: CaptureDialog

    lateinit var customDialogs: CustomDialogs
    lateinit var idTypeDialog: IDTypeDialog
    /**
     * Holds option names in the form's order; setupSections reads index 0, which throws if the
     * form has no options.
     */
    internal var toggleOptions: MutableList<String> = ArrayList()

    init {
        this.fragment = fragment
    }

    /**
     * Uses activity!!, so it must be called while the fragment is attached; the JSON data is
     * loaded first because the title is read from the service right after.
     */
    fun initData() {
        errorDialogs = ErrorDialogs(fragment.activity!!)
        captureDialog = CaptureDialog(fragment.activity!!)
        customDialogs = CustomDialogs(fragment.activity!!)
        idTypeDialog = IDTypeDialog()
        IdentityVerifyService.getInstance().getDataFromJson(fragment.activity!!)
        val title = fragment.mainView.findViewById(R.id.title) as TextView
        title.text = IdentityVerifyService.getInstance().supportDocumentOptions?.title

        // Created here so the first updateSections call has an adapter whose sections it can
        // remove.
        sectionedAdapter = SectionedRecyclerViewAdapter()
        val recyclerView = fragment.mainView.findViewById(R.id.recyclerView) as RecyclerView
        // Only the layout manager is set here; the list shows nothing until updateSections assigns
        // an adapter.
        recyclerView.layoutManager = LinearLayoutManager(fragment.requireActivity(), LinearLayout.VERTICAL, false)


    }

    /**
     * Rebuilds the list for the option the service reports as selected; with none, it falls back
     * to the first toggle option and records index 0 as both the previous and current selection on
     * the fragment.
     */
    fun setupSections() {
        val identityForm = IdentityVerifyService.getInstance().identityForm!!
        val optionsSize = identityForm.options.size

        if (IdentityVerifyService.getInstance().getSelectedOption() != null) {
            val selectedOption = IdentityVerifyService.getInstance().getSelectedOption()!!
            updateSections(selectedOption.name)
        } else {
            updateSections(toggleOptions[0])
            fragment.previousSelection = toggleOptions[0]
            fragment.currentSelection = toggleOptions[0]
            fragment.selectedIndex = 0
        }

    }

    /**
     * The checked position is the last option flagged isSelected, because later matches overwrite
     * ignoreIndex; options A(false), B(true), C(true) give index 2, and no flagged option gives 0.
     */
    fun setupToggleSwitch() {
        toggleOptions = ArrayList()
        val identityForm = IdentityVerifyService.getInstance().identityForm!!
        var i = 0
        var ignoreIndex = -1
        for (option1 in identityForm.options) {
            toggleOptions.add(option1.name)
            if (option1.isSelected) ignoreIndex = i
            i++
        }
        val checkedIndex = if (ignoreIndex != -1) ignoreIndex else 0

        fragment.toggleBtn.entries = toggleOptions
        fragment.toggleBtn.checkedPosition = checkedIndex

    }

    /**
     * Builds one IdTypeSection per form section on a new adapter, so callbacks are bound to the
     * current form, for example after findSelectedCombination changed it.
     */
    fun updateSections(name: String) {
        sectionedAdapter!!.removeAllSections()
        sectionedAdapter = SectionedRecyclerViewAdapter()

        val identityForm = IdentityVerifyService.getInstance().identityForm
        for (section in identityForm!!.sections) {
            val idTypeSection = IdTypeSection(section, sectionedAdapter)
            idTypeSection.callbacks = object : IdTypeSection.Callbacks {
                override fun OnItemClick(
                    section: com.welrozo.ee.app.embassy.uistructure.poaVerify.Section,
                    idDocument: IdDocument,
                    holder: IdTypeSection.ItemViewHolder
                ) {

                    // The section check runs first, so once a section holds its required ids, any
                    // tap in it shows the already-completed dialog, even on an unverified
                    // document.
                    fragment.track(Variables.supportDocumentSelect, mapOf("idType" to idDocument.name))
                    if (IdentityVerifyService.getInstance().hasRequiredIdsInSection(section)) {
                        Log.e(TAG, "has required ids in section")
                        showHasRequiredDocumentsDialog()
                    } else if (idDocument.hasData() && idDocument.isVerified) {
                        // this is when user click the image view of already submitted and verified document
                        Log.e(TAG, "already submitted document clicked")
                        showHasRequiredDocumentsDialog()

                    } else {
                        showCaptureDialog(section, idDocument, holder)
                    }


                }
            }
            sectionedAdapter!!.addSection(idTypeSection)
        }

        // notify adapter
        val recyclerView = fragment.mainView.findViewById(R.id.recyclerView) as RecyclerView
        // Assigning the new adapter is what makes the list redraw; there is no separate notify
        // call.
        recyclerView.adapter = sectionedAdapter
    }

    /**
     * Both buttons only dismiss; the dialog is informational.
     */
    fun showHasRequiredDocumentsDialog() {
        val dialog = errorDialogs.getErrorDialog(fragment.getString(R.string.already_completed), fragment.getString(R.string.you_already_submitted), object : ErrorDialogs.Callbacks {
            override fun onPositive(dialog: MaterialDialog?) {
                dialog?.dismiss()
            }

            override fun onNegative(dialog: MaterialDialog?) {
                dialog?.dismiss()
            }
        })
        dialog?.show()
    }

    /**
     * Only the positive button goes on to the citizen-type dialog; the negative button records the
     * cancel and leaves the current documents as they are.
     */
    fun showConfirmDialog() {
        fragment.track(Variables.showDiscardIdDialog)
        val dialog = customDialogs.getDialog(fragment.getString(R.string.confirm), fragment.getString(R.string.changing_documents_will_discard), fragment.getString(R.string.continue_text), fragment.getString(R.string.no), object : CustomDialogs.Callback {

            override fun onPositive(dialog: MaterialDialog?) {
                dialog?.dismiss()
                fragment.track(Variables.idDiscardConfirm)
                showIdTypeDialog()
            }

            override fun onNegative(dialog: MaterialDialog?) {
                dialog?.dismiss()
                fragment.track(Variables.idDiscardCancel)
            }
        })
        dialog?.show()

    }

    fun showCaptureDialog(
        section: com.welrozo.ee.app.embassy.uistructure.poaVerify.Section,
        idDocument: IdDocument,
        holder: IdTypeSection.ItemViewHolder
    ) {


        fragment.track(Variables.showIdCaptureInstructionDialog)

        // The dialog text is the localized capture word followed by the document name, for example
        // "Capture Passport".
        val msg = StringResource.get(R.string.capture) + " " + idDocument.name
        val dialog = captureDialog.getDialog(msg, StringResource.get(R.string.continue_text),
            StringResource.get(R.string.cancel), object : CaptureDialog.Callback {
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                    // select
                    if (!idDocument.isSelected) selectOption(section, idDocument)
                    val ft = fragment.requireActivity().supportFragmentManager
                    val navigation = FragmentNavigation.newInstance(ft, FragmentNavigation.MAIN_CONTAINER)
                    // Section and document ids identify what the capture screen should fill.
                    navigation.navigateToIdCapture(section.id, idDocument.id)
                }

                override fun onNegative(dialog: MaterialDialog) {
                }
            }, idDocument.ref.equals("passport", ignoreCase = true))
        dialog?.show()


    }

    /**
     * With required == 1 the section acts like a radio group: only the tapped document ends up
     * selected, and tapping the already selected one clears all. With required > 1, once
     * selectedPoaIds holds that many ids, tapping an unselected document changes nothing; for
     * example, with required 2 and two ids chosen, a third tap is ignored. Every other case
     * toggles the tapped document.
     */
    fun selectOption(
        section: com.welrozo.ee.app.embassy.uistructure.poaVerify.Section,
        idDocument: IdDocument
    ) {

        if (section.required == 1) {
            for (doc in section.idDocuments) {
                doc.setSelected(doc.id == idDocument.id && !idDocument.isSelected())
            }
        } else if (section.required > 1 && section.selectedPoaIds.size == section.required
            && !idDocument.isSelected
        ) {
            return
        } else {
            idDocument.setSelected(!idDocument.isSelected)
        }
    }


    fun showIdTypeDialog() {
        fragment.track(Variables.showNationalityDialog)
        // Both branches run the same steps with a different citizen type and key builder: set the
        // type, derive the required id count from the grantor count, select the matching
        // combination in the service, then rebuild the list.
        val dialog = idTypeDialog.getIDTypeDialog(fragment.requireContext(),
            fragment.getString(R.string.support_documents),
            fragment.getString(R.string.are_you_an_ethiopian),
            fragment.getString(R.string.yes_i_want_to_proceed),
            R.color.embassyBlue, fragment.getString(R.string.no_i_want_to_proceed),
            R.color.embassyBlue,
            { dialog ->
                dialog.dismiss()
                fragment.track(Variables.processAsEthiopian)
                IdentityVerifyService.getInstance().citizenType = CitizenTypes.ETHIOPIAN
                val requiredIds = getDefaultRequiredId(GrantorService.getInstance().grantor.size)
                val combinationKey = getIdCombinationForEthiopian(GrantorService.getInstance().grantor.size, requiredIds)
                Log.d(TAG, "Ethiopian combination : $combinationKey")
                IdentityVerifyService.getInstance().findSelectedCombination(combinationKey)
                updateSections("")
            }) {
            fragment.track(Variables.processAsForiegner)
            it.dismiss()
            IdentityVerifyService.getInstance().citizenType = CitizenTypes.NON_ETHIOPIAN
            val requiredIds = getDefaultRequiredId(GrantorService.getInstance().grantor.size)
            val combinationKey = getIdCombinationForForeign(GrantorService.getInstance().grantor.size, requiredIds)
            Log.d(TAG, "foreign combination : $combinationKey")
            IdentityVerifyService.getInstance().findSelectedCombination(combinationKey)
            updateSections("")
        }
        dialog?.show()


    }


    /**
     * The fallback is 2 ids for zero or one principal and 1 for more; a requiredIds value in the
     * document constraints replaces it through toInt.
     */
    fun getDefaultRequiredId(principalCount: Int): Int {
        // fallback used when the document constraints give no required id count
        var requiredIds = if (principalCount <= 1) 2 else 1
        // Any null along the service, constraints or requirements chain keeps the fallback.
        DocumentService.getInstance()?.constraints?.requirements?.requiredIds?.let {
            requiredIds = it.toInt()
        }
        return requiredIds

    }

    /**
     * Only a count of exactly 1 looks at requiredIds; any other count, zero included, gets the
     * multi-user key. For example, one grantor and no constraint give requiredIds 2 and the
     * multi-id single-user key.
     */
    fun getIdCombinationForEthiopian(principalCount: Int, requiredIds: Int): String {
        var combination: String

        if (principalCount == 1) {

            combination = if (requiredIds == 1) {
                "ethiopianCitizanSingleIdSingleUserDocs"
            } else {
                "ethiopianCitizanMultiIdSingleUserDocs"
            }
        } else {
            combination = "ethiopianCitizanSingleIdMultiplerUserDocs"
        }
        return combination
    }

    /**
     * Same choice as the Ethiopian builder, returning the foreign keys; the strings are passed
     * verbatim to findSelectedCombination.
     */
    fun getIdCombinationForForeign(principalCount: Int, requiredIds: Int): String {
        var combination: String

        if (principalCount == 1) {

            combination = if (requiredIds == 1) {
                "foreignCitizanSingleIdSingleUserDocs"
            } else {
                "foreinCitizanMultiIdSingleUserDocs"
            }
        } else {
            combination = "foreignCitizanSingleIdMultipleUserDocs"
        }
        return combination
    }


    /**
     * Matches the option name ignoring case, returns the first hit and returns null when no option
     * matches.
     */
    fun getSelectedOption(name: String): Option? {
        val identityForm = IdentityVerifyService.getInstance().identityForm!!
        for (option in identityForm.options) {
            if (option.name.equals(name, ignoreCase = true)) return option
        }
        return null
    }

    /**
     * Posts to the main looper so the signing callbacks can call this from a non-UI thread.
     */
    fun showErrorDialog(msg: String) {
        Handler(Looper.getMainLooper()).post {
            val dialog = errorDialogs.getErrorDialog("Error", msg, object : ErrorDialogs.Callbacks {
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }

                override fun onNegative(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }
            })
            dialog?.show()

        }
    }

    private fun getErrorMessageForInvalidSelection(): String {
        return StringResource.get(R.string.please_select_the_required_documents)
    }

    /**
     * An invalid selection only shows the error. A valid one starts signing only while
     * verification is unfinished and the selected ids are all captured; if verification is already
     * finished it returns to the document steps, and in the remaining case it only logs.
     */
    fun clickNext() {
        if (!IdentityVerifyService.getInstance().isValidSelection()) {
            Log.e(TAG, "Id selection not valid.")
            showErrorDialog(getErrorMessageForInvalidSelection())
        } else {
            Log.d(TAG, "Id selection valid valid. continue to id Doc Signing ...")
            if (!IdentityVerifyService.getInstance().isIdVerifyFinish && IdentityVerifyService.getInstance().isSelectedIdFinished()) {
                Log.d(TAG, "Id verification finished and start signign")
                fragment.fullLoader.show()
                startSigning()
            } else {
                Log.e(TAG, "Id verification Not finished and go back to document steps")
                if (IdentityVerifyService.getInstance().isIdVerifyFinish) {
                    val ft = fragment.requireFragmentManager()
                    val navigation = FragmentNavigation.newInstance(ft, FragmentNavigation.MAIN_CONTAINER)
                    navigation.navigateDocSteps()
                }
            }
        }
    }

    // get signer view


    fun startSigning() {
        // Guard against signing again after SignSuccess has set the flag.
        if (isFinishIdSign) {
            return
        }
        fragment.track(Variables.supportDocumentSubmitStart)

        isSigningInProgress = true
        // The first lambda handles a signer-view URL success and the second a failure; signing
        // starts only after the URL request succeeds.
        SignIdDocService.getInstance().getSignerViewUrl({
            Log.e(TAG, "success getting signer mainView url")
            val applications = SignIdDocService.getInstance().idApplications
            // If any id application is already in progress, no new signing is started; the loader
            // is hidden and the in-progress flag is cleared instead.
            val ongoings = applications?.filter { d -> d.state == DocumentProgressStates.IN_PROGRESS }
            if (ongoings.isNullOrEmpty()) {
                val httpRequest = HttpRequestHander.url
                (SignIdDocService.getInstance()).signIdDoc(httpRequest, this)
            } else {
                hideloading()
                isSigningInProgress = false
            }
        }, {
            // A failure resets both flags so the user can tap next again, and it records the
            // generation failure.
            hideloading()
            isFinishIdSign = false
            isSigningInProgress = false
            showErrorDialog(StringResource.get(R.string.something_went_worng))
            (Log.e(TAG, "Error in getting signerview url"))
            val analyticsService1 = (AnalyticsService.getInstance().service)
            val analyticsParams1 = HashMap<String, String>()
            analyticsService1?.track(AnalyticsEvents.epoaIDDocumentGenerationFailed, analyticsParams1)
        })
    }

    /**
     * requireActivity throws when the fragment is detached; the exception is caught and printed,
     * so hiding the loader never breaks the callback.
     */
    fun hideloading() {
        try {
            fragment.requireActivity().runOnUiThread(Runnable { fragment.fullLoader.hide() })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun SignSuccess() {
        val analyticsService = (AnalyticsService.getInstance().service)
        val analyticsParams = HashMap<String, String>()
        analyticsService?.track(AnalyticsEvents.epoaSupportUploaded, analyticsParams)
        fragment.track(Variables.supportDocumentSuccess)
        // Setting this makes later clickNext calls take the path that returns to the document
        // steps instead of signing.
        IdentityVerifyService.getInstance().isIdVerifyFinish = true

        // Navigation runs on the UI thread and is skipped if the fragment has no activity.
        fragment.activity?.runOnUiThread {
            val ft = fragment.requireFragmentManager()
            val navigation = FragmentNavigation.newInstance(ft, FragmentNavigation.MAIN_CONTAINER)
            navigation.navigateDocSteps()
        }

        hideloading()
        Log.e(TAG, "Success sign id doc")
        // Set after navigation is scheduled, so any later startSigning call returns at once.
        isFinishIdSign = true
        isSigningInProgress = false

    }

    /**
     * isFinishIdSign stays false here, so a later clickNext can retry signing.
     */
    override fun SignError() {
        val analyticsService1 = (AnalyticsService.getInstance().service)
        val analyticsParams1 = HashMap<String, String>()
        analyticsService1?.track(AnalyticsEvents.epoaIDDocumentSignFailed, analyticsParams1)

        fragment.track(Variables.supportDocumentFailed)
        hideloading()
        isSigningInProgress = false
        showErrorDialog(StringResource.get(R.string.something_went_worng))
        Log.e(TAG, "Error sign id doc")
    }


    companion object {

        /**
         * Equivalent to calling the constructor directly.
         */
        fun newInstance(fragment: IdentityTypeFragment): IdentityTypePresenter {
            return IdentityTypePresenter(fragment)
        }
    }
}
