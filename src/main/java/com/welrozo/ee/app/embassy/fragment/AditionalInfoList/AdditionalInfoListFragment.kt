/*
 * Shows the saved entries of one agent power section, with a button to add a new entry.
 * onCreateView inflates the layout first, then creates the presenter and has it fill the recycler
 * view, because the presenter looks views up through mainView. section and power come only from
 * newInstance, which sets them directly as fields; the arguments bundle is left empty. Taps on the
 * add button are passed on to the presenter.
 */
package com.welrozo.ee.app.embassy.fragment.AditionalInfoList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPower
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPowerSection

class AdditionalInfoListFragment : BaseFragment(), View.OnClickListener {
    /**
     * Must be assigned before the presenter is created, since the presenter finds the recycler
     * view inside it.
     */
    lateinit var mainView: View
    var section: AgentPowerSection? = null
    lateinit var power: AgentPower

    lateinit var presenter: AdditionalInfoListPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.em_opa_additional_info_list_fragment, container, false)

        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true

        // Runs after mainView is set; if section is null, setupRecyclerView returns without
        // attaching a layout manager or adapter.
        presenter = AdditionalInfoListPresenter.newInstance(this)
        presenter.setupRecyclerView()

        mainView.findViewById<TextView>(R.id.mainTitle).text = section!!.name
        mainView.findViewById<Button>(R.id.addBtn).setOnClickListener(this)
        if (section != null) {
            // The label is built as the add_new string, the section name and the details string,
            // joined by spaces.
            mainView.findViewById<Button>(R.id.addBtn).text = getString(R.string.add_new) + " " + section!!.name + " " + getString(R.string.details)
        }

        return mainView
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The add button is the only view registered with this listener.
            R.id.addBtn -> presenter.clickAddBtn()
        }
    }

    companion object {

        /**
         * The Bundle stays empty, so section and power exist only in the fields set here.
         */
        fun newInstance(section: AgentPowerSection, power: AgentPower): AdditionalInfoListFragment {
            val args = Bundle()

            val fragment = AdditionalInfoListFragment()
            fragment.arguments = args
            fragment.section = section
            fragment.power = power
            // Kept across rotation, as section and power are set only here
            fragment.retainInstance = true

            return fragment
        }
    }
}// Required empty public constructor
