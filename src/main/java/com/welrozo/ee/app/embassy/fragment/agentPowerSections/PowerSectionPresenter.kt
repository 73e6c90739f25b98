/*
 * Loads the agent power data and wires the section list into the fragment's RecyclerView. The
 * sections are kept in the AgentPowerService singleton, so the adapter reads them from the service
 * rather than from this presenter.
 */
package com.welrozo.ee.app.embassy.fragment.agentPowerSections

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.services.AgentPowerService
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPowersData

class PowerSectionPresenter(internal var fragment: AgentPowerSectionFragment) {
    companion object {
        fun newInstance(fragment: AgentPowerSectionFragment): PowerSectionPresenter {
            return PowerSectionPresenter(fragment)
        }
    }

    lateinit var adapter: PowerSectionAdapter;

    fun initData() {
        // Parses the full power data through the service, then passes on only the sections
        // available for the power category already selected in the service.
        val data: AgentPowersData = AgentPowerService
            .getInstance()
            .getDataFromJson(fragment.activity);
        val powerCategoryId = AgentPowerService.getInstance().selectedPowerCategory;
        AgentPowerService.getInstance().init(data.getAvailableSections(powerCategoryId));
    }

    fun setupRecyclerView() {
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(fragment.activity);
        adapter = PowerSectionAdapter(fragment, AgentPowerService.getInstance().agentPowerSections);
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter;
    }
}
