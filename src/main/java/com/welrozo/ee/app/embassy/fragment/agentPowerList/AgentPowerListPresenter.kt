/*
 * Fills the list fragment's RecyclerView with a vertical LinearLayoutManager and a
 * PowerListAdapter built from the fragment.
 */
package com.welrozo.ee.app.embassy.fragment.agentPowerList

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R

class AgentPowerListPresenter(internal var fragment: AgentPowerListFragment) {
    /**
     * Assigned only by setupRecyclerView, so reading it before that call throws.
     */
    lateinit var adapter: PowerListAdapter

    fun setupRecyclerView() {
        // Needs fragment.mainView to be assigned already, which onCreateView does before calling
        // here.
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(fragment.activity)
        adapter = PowerListAdapter(fragment)
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    companion object {
        fun newInstance(listFragment: AgentPowerListFragment): AgentPowerListPresenter {
            return AgentPowerListPresenter(listFragment)
        }
    }
}
