/*
 * Runs the request screen. The request form is parsed once from JSON and kept in a companion field
 * shared by every presenter instance, so values entered in it outlive fragment recreation.
 * setupRecyclerView fills two fields from grantor data, then builds the list: one
 * RequestFormSection for each grantor form, followed by one RequestSection for the request form.
 * clickNext navigates only when every request field is non-blank and GrantorService reports the
 * grantor form as finished.
 */
package com.welrozo.ee.app.embassy.fragment.request

import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.services.GrantorService
import com.welrozo.ee.app.embassy.uistructure.FormField
import com.welrozo.ee.app.embassy.uistructure.RequestForm
import com.welrozo.ee.app.embassy.util.JsonSamples
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.ee.models.ee.forminput.Grantor

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class RequestPresenter(internal var fragment: RequestFragment){
    private val TAG = "DocStepsPresenter"

    lateinit var adapter: SectionedRecyclerViewAdapter
    lateinit var dialogs: ErrorDialogs

    companion object {

        /**
         * Null until initData parses it; the companion helpers answer false or null while it is
         * null.
         */
        var requestForm:RequestForm? = null

        fun newInstance(fragment: RequestFragment): RequestPresenter {
            var presenterVal = RequestPresenter(fragment)
            return presenterVal
        }

        /**
         * The grantor check runs first, then the loop returns false at the first field whose
         * formData is null or whitespace only (e.g. "  " trims to length 0). An empty fields list
         * leaves the grantor result as the answer.
         */
        fun isFinishRequestForm(): Boolean {
            if (requestForm == null) return false
            val finishedGrantor= GrantorService.getInstance().isFinishedGrantorForm()

            for(field in requestForm!!.fields){
                val fieldValue = field.formData

                if(fieldValue == null || fieldValue.trim().length == 0){
                    return false
                }
            }

            return finishedGrantor
        }


        /**
         * Returns the first field whose type equals "esign", or null when there is none or nothing
         * has been loaded.
         */
        fun getSignatureField(): FormField? {
            if(requestForm == null)
               return null

            for(field in requestForm!!.fields){
                if(field.type.equals("esign"))
                    return field
            }

            return null

        }

    }

    /**
     * Does the same search as getSignatureField but without the null check, so it assumes
     * requestForm is already loaded.
     */
    fun getEsignField(): FormField? {
        for(field in requestForm!!.fields){
            if(field.type.equals("esign"))
                return field
        }

        return null
    }

    fun initData() {

        val activity = fragment.requireActivity()
        dialogs = ErrorDialogs(activity)

        // Parses only on the first call; later calls keep the already-filled shared form. The
        // local val shadows the companion property, which is why the assignment names
        // RequestPresenter.requestForm.
        if (requestForm == null) {
            JsonSamples.getJsonNameWithLanguage("poa_request")
            var json = JsonSamples.getJson("poa_request")
            var requestForm = Gson().fromJson(json, RequestForm::class.java)
            RequestPresenter.requestForm = requestForm
            requestForm!!.fillFields()
        }
    }

    fun setupRecyclerView(){
        //create list

        adapter =  SectionedRecyclerViewAdapter()

        // Runs on every setup, so nationality and passport values always come from the current
        // grantor data.
        fillRequestForm(requestForm!!)

        // Each section's title is the first section's description, or the prefilled-details string
        // when that description is null.
        for (form in GrantorService.getInstance().grantor) {
            var sectionTitle = ""

            if( form.form.sections.first().description == null){
                sectionTitle  = fragment.getString(R.string.your_details_are_prefilled)
            }else{
                sectionTitle = form.form.sections.first().description
            }
            adapter.addSection(
                RequestFormSection(
                    adapter,
                    fragment.requireActivity(),
                    sectionTitle,
                    form
                )
            )
        }

        // Added after all grantor sections, so the request form is the last part of the list.
        adapter.addSection(
            RequestSection(adapter, fragment.requireActivity(), "", requestForm!!)
        )


        fragment.mainView.findViewById<RecyclerView>(R.id.requestFormlist).layoutManager = LinearLayoutManager(fragment.activity)
        fragment.mainView.findViewById<RecyclerView>(R.id.requestFormlist).adapter = adapter

        // The review prompt appears each time the list is set up. Positive dismisses it and
        // negative does nothing.
        var dialog = dialogs.getErrorDialog(
            StringResource.get(R.string.review),
            StringResource.get(R.string.review_your_details_and_sign)
            , object: ErrorDialogs.Callbacks {
            override fun onPositive(dialog: MaterialDialog?) {
                dialog?.dismiss()
            }

            override fun onNegative(dialog: MaterialDialog?) {}
        })

        dialog?.show()

        // scroll to the last item once the list has been laid out
        fragment.mainView.findViewById<RecyclerView>(R.id.requestFormlist).postDelayed({
            // itemCount includes header rows, so itemCount - 1 is the very last row of the request
            // section.
            val adapterCount = adapter.itemCount
            fragment.mainView.findViewById<RecyclerView>(R.id.requestFormlist).smoothScrollToPosition(adapterCount - 1)

        }, 400)
    }

    /**
     * GrantorService fills a fresh Grantor. Field ids are compared ignoring case, so "Nationality"
     * matches too, and the "poo" field receives the passport number.
     */
    fun fillRequestForm(form: RequestForm) {
        val grantor = Grantor()
        GrantorService.getInstance().fillGrantor(grantor)
        for (field in form.fields) {
            if (field.id.equals("nationality", true))
                field.formData = grantor.nationality
            if (field.id.equals("poo", true))
                field.formData = grantor.passportNo


        }
    }

    /**
     * When the form is complete it goes to the identity-type screen in the main container;
     * otherwise it shows a short toast.
     */
    fun clickNext() {
            if (isFinishRequestForm()) {
                var navigation = FragmentNavigation.newInstance(
                    fragment.requireFragmentManager(),
                    FragmentNavigation.MAIN_CONTAINER
                )

                navigation.navigateToIdentityType()

            } else {
                Toast.makeText(
                    fragment.activity,
                    StringResource.get(R.string.some_information_mising),
                    Toast.LENGTH_SHORT
                ).show()
            }
    }
}
