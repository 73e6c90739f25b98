/*
 * Shows the powers of one AgentPowerSection in a list. newInstance must set the section before
 * onCreateView runs, because onCreateView uses section.name as the title. onCreateView inflates
 * the layout, shows the help button, builds the presenter and lets it fill the RecyclerView.
 * Opening the screen is reported both through track and through AnalyticsService.
 */
package com.welrozo.ee.app.embassy.fragment.agentPowerList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPowerSection

import java.util.HashMap

class AgentPowerListFragment : BaseFragment() {
    lateinit var presenter: AgentPowerListPresenter
    lateinit var mainView: View
    /**
     * Kept only in this field and not in the arguments bundle; reading it before newInstance sets
     * it throws, because it is lateinit.
     */
    lateinit var section: AgentPowerSection

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        track(Variables.agentPowersListScreen)
        mainView = inflater.inflate(R.layout.em_opa_agent_power_list_fragment, container, false)
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true
        presenter = AgentPowerListPresenter.newInstance(this)
        val mainTitle = mainView.findViewById<TextView>(R.id.mainTitle)!!
        mainTitle.setText(section.name)
        // Called after mainView and presenter are assigned, because setup finds the RecyclerView
        // through mainView.
        presenter.setupRecyclerView()
        // Nothing is sent while the analytics service is null.
        AnalyticsService.getInstance().service?.track(AnalyticsEvents.agentPowersListScreen, HashMap())
        return mainView
    }

    companion object {
        fun newInstance(agentPowerSection: AgentPowerSection): AgentPowerListFragment {
            return AgentPowerListFragment().apply {
                arguments = Bundle().apply { }
                this.section = agentPowerSection
                // Kept across rotation, as section is set only here
                retainInstance = true
            }
        }
    }
}
