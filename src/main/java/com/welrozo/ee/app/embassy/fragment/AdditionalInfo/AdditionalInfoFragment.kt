/*
 * A screen for entering the additional details of one agent power section: it inflates its layout,
 * shows the section name as the title and passes all form work to an AdditionalInfoPresenter. The
 * presenter reads section, power, inputs and isEdit straight from this fragment, so newInstance
 * must set them before onCreateView runs. Inside onCreateView, presenter.init has to come before
 * setupTypesDropDown, because init loads the list of input types that the drop-down is built from.
 * A tap on the save button is passed to presenter.save.
 */
package com.welrozo.ee.app.embassy.fragment.AdditionalInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPower
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPowerSection
import com.welrozo.ee.app.embassy.uistructure.agentpower.Input

class AdditionalInfoFragment : BaseFragment(), View.OnClickListener {
    lateinit var presenter: AdditionalInfoPresenter
    lateinit var section: AgentPowerSection
    lateinit var power: AgentPower
    lateinit var mainView: View
    /**
     * Input types for this screen; the presenter uses them in place of the service's list only
     * when isEdit is true.
     */
    lateinit var inputs: List<Input>
    /**
     * Set to true when existing inputs are being edited: the presenter then rebuilds their forms
     * instead of filling the drop-down with fresh options.
     */
    var isEdit = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        track(Variables.agentPowerDetailsEdit);
        mainView =
            inflater.inflate(R.layout.em_opa_additionl_info_fragment, container, false)
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true
        // A new presenter is created each time the view is inflated, and init sets up its dialogs
        // and input list before any other presenter call.
        presenter = AdditionalInfoPresenter.newInstance(this)
        presenter.init()
        (mainView.findViewById(R.id.mainTitle) as TextView).text = section.name

        // Fills the type selector, or with a single type hides it and shows that type's form
        // directly.
        presenter.setupTypesDropDown()
        (mainView.findViewById(R.id.saveBtn) as Button).setOnClickListener(this)
        return mainView
    }

    override fun onClick(v: View) {
        when (v.id) {
            // save checks the form, stores the input through the service and then leaves the
            // screen.
            com.welrozo.signmodule.app.R.id.saveBtn -> {
                presenter.save()
            }
        }
    }

    companion object {
        fun newInstance(
            agentPowerSection: AgentPowerSection,
            power: AgentPower,
            input: List<Input>,
            isEdit: Boolean = false
        ): AdditionalInfoFragment {
            // The bundle stays empty; the section, power and inputs travel through the fields
            // below.
            val args = Bundle()
            val newFragment = AdditionalInfoFragment()
            newFragment.arguments = args
            newFragment.section = agentPowerSection
            newFragment.power = power
            newFragment.inputs = input
            newFragment.isEdit = isEdit
            // Kept across rotation, as these fields are set only here
            newFragment.retainInstance = true
            return newFragment
        }
    }
}
