/*
 * Inflates the application form layout and reads a raw JSON resource. Gson parses that resource
 * into form section objects, which are kept in a list. onCreateView loads this data before it
 * returns the view, so the list is already filled when onViewCreated calls setupRecyclerView.
 */
package com.welrozo.ee.app.embassy.fragment.idrenew.passportflow.applicationform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.UiForm
import com.welrozo.ee.app.embassy.util.JsonSamples

class ApplicationFormFragment : Fragment() {

    lateinit var mainView:View
    var formSections = arrayListOf<UiForm>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.em_application_form_fragment, container, false)
        getData()
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    companion object {
        fun newInstance(): ApplicationFormFragment {
            return ApplicationFormFragment()
        }
    }

/**
 * requireContext works here because getData is called from onCreateView, when the fragment is
 * attached.
 */
fun getData(){
    // get json data
    val jsonSample = JsonSamples.getJson(requireContext(), R.raw.passport_renew_form)
    val jsonArray = Gson().fromJson(jsonSample, Array<UiForm>::class.java)
    // assign data to array list
    formSections = arrayListOf<UiForm>().apply { addAll(jsonArray.toList()) }
}

    fun setupRecyclerView(){
    }
}
