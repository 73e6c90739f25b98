/*
 * Drives the document-steps screen by parsing a bundled step list into the shared companion
 * `documentSteps` and showing it as titled sections in a sectioned RecyclerView. Step clicks are
 * routed to POA signing, to an "already complete" dialog, or to that step's own screen. `initData`
 * must run before `setupRecyclerview`, `findCompletedSteps` and `clickStartBtn`, because all of
 * them read the lateinit `documentSteps`. `findCompletedSteps` refreshes each item's `isComplete`
 * from the service singletons. `clickStartBtn` then uses those flags to pick where the start
 * button leads, and both network calls show the fragment's full loader and hide it again in their
 * callbacks.
 */
package com.welrozo.ee.app.embassy.fragment.DocumenSteps

import android.content.Intent
import android.util.Log
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.fragment.EffectiveDates.EffectiveDatesPresenter
import com.welrozo.ee.app.embassy.fragment.request.RequestPresenter
import com.welrozo.ee.app.embassy.mixpanel.MixPanelService
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.AgentService
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.services.EffectiveDatesService
import com.welrozo.ee.app.embassy.services.GrantorService
import com.welrozo.ee.app.embassy.services.IdentityVerifyService
import com.welrozo.ee.app.embassy.uistructure.DocumentSteps.DocumentSteps
import com.welrozo.ee.app.embassy.uistructure.DocumentSteps.Item
import com.welrozo.ee.app.embassy.util.JsonSamples
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.ee.models.util.L
import com.welrozo.signmodule.app.activity.PrepareDocument

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import java.io.File

/**
 * Most methods dereference the nullable fragment with !!, so they must only run while a fragment
 * is set and attached to an activity.
 */
class DocStepsPresenter(internal var fragment: DocStepsFragment?) {
    internal var adapter: SectionedRecyclerViewAdapter? = null
    lateinit var errorDialogs: ErrorDialogs
    internal var presenter: DocStepsPresenter? = null
    private val TAG = "DocStepsPresenter"

    companion object {
        fun newInstance(fragment: DocStepsFragment) : DocStepsPresenter {
            return DocStepsPresenter(fragment)
        }
        /**
         * Lives in the companion, so every presenter instance shares one step list; reading it
         * before `initData` assigns it throws `UninitializedPropertyAccessException`.
         */
        lateinit var documentSteps: DocumentSteps
    }

    public fun initData() {
        // Needs an attached activity, because both `fragment` and `activity` are dereferenced with
        // !!.
        errorDialogs = ErrorDialogs(fragment!!.activity!!)

        var jsonString = JsonSamples.getJson("poacert")

        var gson = Gson()
        documentSteps = gson.fromJson(jsonString, DocumentSteps::class.java)
        L.d(TAG,"Doument obj generation completed")
        L.d(TAG,jsonString)
        // The agent and grantor services load their own data here, and `findCompletedSteps` later
        // reads their finished flags.
        AgentService.getInstance().getdataFromJson(fragment!!.activity)
        GrantorService.getInstance().getdataFromJson(
            fragment!!
                .activity
        )


    }

    public fun setupRecyclerview() {
        adapter = SectionedRecyclerViewAdapter()

        // all the title section names + all the lists

        var map: MutableMap<String, MutableList<Item>> = HashMap()
        var names = ArrayList<String>()
        var docList = ArrayList<List<Item>>()
        var currentSection:  MutableList<Item>?  = null

        // The items form a flat list in which each "header" item opens a new section and later
        // items join the most recent one. Items before the first header are skipped. For example,
        // [header A, x, y, header B, z] gives A=[x, y] and B=[z].
        for (item in documentSteps.getItem()) {
            if (item.getType() == "header") {
                // A repeated header title replaces the earlier list in the map but is added to
                // `names` again, so both sections of that title end up showing the later list.
                map.put(item.getTitle(), ArrayList<Item>())
                currentSection = map.get(item.getTitle())
                names.add(item.getTitle())
            } else {
                if (currentSection == null)
                    continue
                currentSection.add(item)
            }
        }

        // The HashMap keeps no order, so the section lists are rebuilt in header order from
        // `names`.
        for (i in 0..names.size - 1) {
            map.get(names.get(i))?.let { docList.add(it) }
        }

        for (i in 0..names.size - 1) {
            adapter!!.addSection(
                StepsSection(
                    fragment!!.activity!!,
                    docList.get(i),
                    names.get(i),
                    adapter!!,
                    {

                        // Step 5 is the signing step: while the POA is unfinished, a click starts
                        // the sign request instead of navigating.
                        if (it.id == 5 && !DocumentService.getInstance().isPoaFinished)
                        {
                            readyToSignPOA()
                            fragment?.track(Variables.clickReviewAndSign)
                            return@StepsSection
                        }
                        // on click

                        var DocCurrentState: String? = DocumentService.getInstance().
                            getDocCurrentState()

                        // Once the document state equals "finish_poa" (ignoring case), completed
                        // steps 1 to 5 can no longer be reopened and a dialog is shown instead.
                        if(  it.id < 6 && DocCurrentState!=null  &&  DocCurrentState.equals("finish_poa",true)  &&it.isComplete  )
                        {
                            showMessageDialog(StringResource.get( R.string.already_complete ),
                                StringResource.get(R.string.you_have_already_completed ) )

                            MixPanelService.getInstance().track(Variables.clickCompletedStep  ,
                                mapOf("reason" to "click on a already completed step") )

                            return@StepsSection
                        }

                        // All other clicks navigate by step id, including uncompleted steps and
                        // steps 6 and up.
                        FragmentNavigation.newInstance(
                            fragment!!.requireFragmentManager(),
                            de.mateware.snacky.R.id.container
                        )
                            .DocumentStepsNav(
                                it.id, fragment!!.requireActivity()
                            )
                    }
                )
            )
        }
        var recylclerView: RecyclerView = fragment!!.mainView.findViewById(R.id.recyclerview)
        recylclerView.setLayoutManager(LinearLayoutManager(fragment!!.activity))
        fragment!!.mainView.findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)

    }

    private fun showMessageDialog(title: String, msg: String) {
        // Any dialog already open is dismissed first, so only one message is visible. The positive
        // button closes the dialog and the negative button does nothing.
        errorDialogs!!.dismissDialog()
        val dialog: MaterialDialog? = errorDialogs!!.getErrorDialog(
            title, msg,
            object : ErrorDialogs.Callbacks {
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }

                override fun onNegative(dialog: MaterialDialog?) {}
            }

        )
        dialog?.show()
    }
    public fun readyToSignPOA()
    {
        // Marks the POA as in progress before the request starts. The flag is cleared again if the
        // request fails.
        EffectiveDatesPresenter.isPoaInProgress = true
        fragment!!.fullLoader.show()

        var map: MutableMap<String, String> = HashMap()

        // The event is tracked with an empty property map.
        AnalyticsService.getInstance().service?.track(AnalyticsEvents.epoaPOADocumentScreen,map)

        DocumentService.getInstance().getSignDocument(
            "POA" , "READYTOSIGNPOA",
            {
                // On success the loader is hidden before anything else, so it also goes away on
                // the early return below.
                fragment!!.fullLoader.hide()
                Log.d(TAG, "success getSignDocument" )
                // If the fragment has lost its activity, the in-progress flag is cleared and the
                // signing screen is not opened.
                val activity = fragment!!.activity ?: run { EffectiveDatesPresenter.isPoaInProgress = false; return@getSignDocument }
                var intent = Intent(activity, PrepareDocument::class.java)

                // The state is set to "start_sign_poa" before `PrepareDocument` starts, so the new
                // screen can read it.
                DocumentService.getInstance().setDocCurrentState("start_sign_poa")
                activity.startActivity(intent)

            },{
                fragment!!.fullLoader.hide()
                // On failure the loader is hidden, the in-progress flag is reset and a generic
                // error dialog is shown.
                EffectiveDatesPresenter.isPoaInProgress = false
                Log.e(TAG, "success getSignDocument" )
                   it.printStackTrace()
                showMessageDialog(StringResource.get(R.string.error), StringResource.get(R.string.something_went_worng))
            }
        )
    }

    fun findCompletedSteps()
    {
        // Ids 1 to 7 each take their completion flag from a different service or presenter; items
        // with any other id keep their current `isComplete`.
        for (item in documentSteps.getItem()) {

            if(item.id == 1)
            {
                item.isComplete = GrantorService.getInstance().isFinishedGrantorForm
            }
            else if(item.id == 2 )
            {
                item.isComplete = AgentService.getInstance().isFinishedAgentForm
            }
            else if(item.id == 3 )
            {
                item.isComplete = AgentService.getInstance().isFinishedAgentPowers

            }
            else if(item.id == 4 )
            {
                item.isComplete = EffectiveDatesService.getInstance().isFillEffectiveDates()
            }
            else if(item.id==5)
            {
                item.isComplete = DocumentService.getInstance().isPoaFinished
            }
          else  if(item.id==6)
            {
                item.isComplete = RequestPresenter.isFinishRequestForm()
            }
           else if(item.id==7)
            {
                item.isComplete = IdentityVerifyService.getInstance().isIdVerifyFinish

                // Only step 7, identity verification, changes the start button label.
                setStartBtn(item)
            }



        }
        // The adapter is null until `setupRecyclerview` has run; in that case only the item flags
        // change.
        if(adapter!=null)
        {
            adapter!!.notifyDataSetChanged()
        }
    }

    fun setStartBtn(item: Item)
    {
        // Both the fragment and the button can be missing, and either one makes the label update a
        // no-op.
        if(fragment==null)
            return

        var bttn  = fragment!!.mainView.findViewById<Button>(R.id.startBtn)

        if(  bttn == null   )
            return

        var str : String

        // A finished identity verification switches the label to "proceed to pay"; otherwise it
        // reads "continue".
        if( item.isComplete    )
        {
            str  = fragment!!.activity!!.getString( R.string.proceed_to_pay    )
        }
        else
        {
            str  = fragment!!.activity!!.getString( R.string.continue_text    )
        }



        fragment!!.mainView.findViewById<Button>(R.id.startBtn).setText(  str    )

    }

    public fun previewDocument(){
        fragment!!.fullLoader.show()
        // The preview PDF is written as "poa.pdf" under the app's private files/pdf directory;
        // `mkdirs` does nothing if the directory already exists.
        var path = File(fragment!!.activity!!.filesDir, "pdf")
        path.mkdirs()
        var epoaPath  = path.absolutePath

        Log.d(TAG, "calling previewDocument" )

        DocumentService.getInstance().getPreviewPdf(  {

            if(fragment==null)
                return@getPreviewPdf

            // Navigation is skipped when the fragment is gone or not visible, so a result that
            // arrives after the user leaves opens no screen.
            if(fragment==null || !fragment!!.isVisible )
            {
                return@getPreviewPdf
            }

            hideLoading()
            Log.d(TAG, "success getPreviewPdf $it" )
            FragmentNavigation.newInstance(
                fragment!!.requireFragmentManager(),
                FragmentNavigation.MAIN_CONTAINER
            ).navigateToPdfPreview(it)

        },{
            hideLoading()
            Log.e(TAG, "error in getPreviewPdf" )
            it.printStackTrace()
            // The error dialog is posted through `runOnUiThread`; if the fragment or its activity
            // is already null, no dialog is shown.
            fragment?.activity?.runOnUiThread {
                showMessageDialog(StringResource.get(R.string.error), StringResource.get(R.string.something_went_worng))
            }
        }, epoaPath, "poa.pdf"  )
    }

    fun hideLoading()
    {
        // The catch also absorbs the exception thrown by !! when the fragment or activity is null,
        // so hiding the loader never propagates an error.
        try {

            fragment!!.activity!!.runOnUiThread (

                Runnable {
                    fragment!!.fullLoader.hide()

                }
            )
        }
        catch (e : Exception)
        {
            Log.e(TAG, "Error in hide loading")
            e.printStackTrace()
        }

    }

    fun clickStartBtn(){
        // Items are scanned from last to first, and the first rule that matches ends the scan.
        // With ids 1 to 7 in order, a complete step 7 goes to payment. Otherwise a complete 6 or a
        // complete 5 goes to identity type, and an incomplete 5 goes back to the grantor screen.
        var size  = documentSteps.getItem().size  - 1

        for (i  in size downTo 0)
        {
            var item   =   documentSteps.getItem().get(i)

            if(item!!.id == 7  && item!!.isComplete==true)
            {
                FragmentNavigation.newInstance(
                    fragment!!.requireFragmentManager(),
                    FragmentNavigation.MAIN_CONTAINER
                ).navigateToPaymentNew()
                // Navigation has already happened at this point; only the tracking call is skipped
                // when the fragment is null.
                fragment?:return
                fragment?.track(   Variables.clickContinueToPayment    )
                break
            }

            else if(item!!.id == 6  && item!!.isComplete==true)
            {
                FragmentNavigation.newInstance(
                    fragment!!.requireFragmentManager(),
                    FragmentNavigation.MAIN_CONTAINER
                ).navigateToIdentityType()
                break
            }
            else if(item!!.id == 5  && item!!.isComplete==true)
            {
                FragmentNavigation.newInstance(
                    fragment!!.requireFragmentManager(),
                    FragmentNavigation.MAIN_CONTAINER
                ).navigateToIdentityType()
                break
            }
            else if(item!!.id == 5  && item!!.isComplete==false)
            {
                FragmentNavigation.newInstance(
                    fragment!!.requireFragmentManager(),
                    FragmentNavigation.MAIN_CONTAINER
                ).navigateGrantor()
                break
            }



        }
    }


}
