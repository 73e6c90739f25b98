/*
 * Drives the effective-dates screen of the document flow. It first loads the effective and
 * termination date forms, preferring values already held in EffectiveDatesService and otherwise
 * taking them from the POA date object and storing them back. It then shows each form as its own
 * section of the list. dateValidate checks the chosen termination date against the chosen
 * effective date. clickNext either opens POA signing or returns to the document steps, depending
 * on whether the steps that step 5 waits for are all complete. initData must run before
 * setupAdapter, because setupAdapter asserts both forms are non-null.
 */
package com.welrozo.ee.app.embassy.fragment.EffectiveDates

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.fragment.DocumenSteps.DocStepsPresenter
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.services.DocumentStepsService
import com.welrozo.ee.app.embassy.services.EffectiveDatesService
import com.welrozo.ee.app.embassy.uistructure.dates.DateForm
import com.welrozo.ee.app.embassy.uistructure.dates.POADates
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.ee.network2.NetException
import com.welrozo.signmodule.app.activity.PrepareDocument
import com.welrozo.signmodule.app.services.DateService
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * The init block calls requireActivity, so the presenter can only be built while the fragment is
 * attached to an activity.
 */
class EffectiveDatesPresenter(internal var fragment: EffectiveDatesFragment) {


    lateinit var adapter: SectionedRecyclerViewAdapter
    var effectiveDates: DateForm? = null
    var terminationDate: DateForm? = null
    private val TAG = "EffDatesPresenter"
    lateinit var dates: POADates
    /**
     * Overwritten in init with the localized validation message.
     */
    var DTAE_VALIDATION_ERROR = ""
    internal var errorDialogs: ErrorDialogs

    companion object {

        fun newInstance(fragment: EffectiveDatesFragment) = EffectiveDatesPresenter(fragment)

         /**
          * Lives in the companion, so one flag is shared by every presenter instance. It is set
          * when a signing request starts and cleared when the request fails or the activity is
          * gone.
          */
         var isPoaInProgress=false
    }

    init {
        errorDialogs = ErrorDialogs(fragment.requireActivity())
        DTAE_VALIDATION_ERROR = fragment.requireActivity().getString(R.string.date_validation_error)


    }

    fun setupAdapter() {
        adapter = SectionedRecyclerViewAdapter()
        // Effective dates come first and termination second; each !! throws if initData has not
        // filled the field.
        adapter.addSection(DateSections(effectiveDates!!, fragment, adapter))
        adapter.addSection(DateSections(terminationDate!!, fragment, adapter))
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(fragment.activity)
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

    }

    fun initData() {
        // Values already held by the service win, so the user's earlier choices survive re-entry.
        effectiveDates = EffectiveDatesService.getInstance().effectiveDates
        terminationDate = EffectiveDatesService.getInstance().terminationDate
        dates = EffectiveDatesService.getInstance().getPoaDateObject(fragment.activity)

        // If either form is missing, both are replaced and written back, so later calls reuse the
        // same objects.
        if (effectiveDates == null || terminationDate == null) {
            effectiveDates = dates.effectiveDate
            terminationDate = dates.terminationDate
            EffectiveDatesService.getInstance().effectiveDates = effectiveDates
            EffectiveDatesService.getInstance().terminationDate = terminationDate
        }
    }

    fun clickNext() {
        DocumentStepsService.instance
            .findCompletedSteps(DocStepsPresenter.documentSteps)
        var extraFlag = true
        // The POA can be signed only once every step it waits for is complete
        val data =
            DocStepsPresenter.documentSteps.item.find { doctSteps -> doctSteps.id == 5 }!!
        for (extraDoc in data.waitForAsArray) {
            val extraId = Integer.parseInt(extraDoc)
            for (docType in DocStepsPresenter.documentSteps.item) {
                // Example: waitFor is ["2","3"] and step 3 is incomplete, so the flag becomes
                // false and the user is sent to the doc steps. The break leaves only the inner
                // loop, but the flag stays false.
                if (docType.id == extraId && !docType.isComplete) {
                    extraFlag = false
                    break
                }
            }
        }
        if (extraFlag) {
            readyToSignPOA()
        } else {
            FragmentNavigation.newInstance(
                fragment.requireFragmentManager(),
                FragmentNavigation.MAIN_CONTAINER
            )
                .navigateDocSteps()
        }
    }

    fun readyToSignPOA() {
        isPoaInProgress=true
        fragment.fullLoader.show()
        DocumentService.getInstance().getSignDocument("POA", "READYTOSIGNPOA", { data ->
            isPoaInProgress=true
            fragment.fullLoader.hide()
            Log.d(TAG, "success getSignDocument")
            // If the fragment was detached while the request ran, the flag is reset and nothing is
            // launched.
            val activity = fragment.activity ?: run { isPoaInProgress=false; return@getSignDocument }
            val intent = Intent(activity, PrepareDocument::class.java)
            // The state is set before PrepareDocument starts.
            DocumentService.getInstance().docCurrentState = "start_sign_poa"
            activity.startActivity(intent)
        }, { error ->
            isPoaInProgress=false
            fragment.fullLoader.hide()
            Log.e(TAG, "error getSignDocument")
            error.printStackTrace()
            showError(error)
        })
    }

    fun showError(exception: NetException) {
        // Nothing is shown when the fragment has no activity. The fragment's own handler gets the
        // first chance, and the generic snackbar appears only if it declines.
        fragment.activity?.runOnUiThread {
            if (!fragment.isHandledError(exception)) {
                fragment.showMessageSnackBar(
                    fragment.mainView,
                    fragment.getString(R.string.something_went_worng)
                )
            }

        }
    }


    fun dateValidate(): Boolean {
        val effective = EffectiveDatesService.getInstance().selectedEffectiveDate
        val termination = EffectiveDatesService.getInstance().selectedTerminationDate
        // Validation runs only when both dates are selected; if either is missing, the method
        // returns true.
        if (effective != null && termination != null && !DateService.getInstance().isDateValid(
                effective.formData,
                termination.formData
            )
        ) {
            // The rejected termination date is unselected and cleared so it is not kept.
            termination.formData = null
            termination.isSelected = false
            showErrorDialog(
                fragment.resources.getString(R.string.error),
                DTAE_VALIDATION_ERROR
            )
            return false
        }
        return true
    }

    fun showErrorDialog(title: String, message: String) {


        // Both buttons only dismiss the dialog, and if getErrorDialog returns null, nothing is
        // shown.
        errorDialogs.getErrorDialog(title, message, object : ErrorDialogs.Callbacks {
            override fun onPositive(dialog: MaterialDialog?) {
                dialog?.dismiss()
            }

            override fun onNegative(dialog: MaterialDialog?) {
                dialog?.dismiss()
            }

        })?.show()
    }


}
