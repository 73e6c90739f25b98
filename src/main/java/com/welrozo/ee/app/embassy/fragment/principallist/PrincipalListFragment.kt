/*
 * Lists the grantor's principals and sends taps to the primary principal, secondary principal or
 * agent screens. onCreateView inflates the layout, sets up the help and continue buttons and gets
 * PrincipalListVM. onViewCreated sends the user straight to the primary principal form when
 * GrantorService reports the grantor form as unfinished. Each onResume rebuilds the
 * PrincipalAdapter from the view model's list and wires its callbacks, so returning from an edit
 * screen shows current data. Deleting removes matching entries from GrantorService and reloads the
 * adapter's list.
 */
package com.welrozo.ee.app.embassy.fragment.principallist

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.constants.FormTypes
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.services.GrantorService
import com.welrozo.ee.app.embassy.uistructure.UiForm
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class PrincipalListFragment : BaseFragment() {
    private val TAG: String? = "PrincipalListFragment"
    companion object {
        fun newInstance(): PrincipalListFragment {
            return PrincipalListFragment()
        }
    }

    lateinit var model: PrincipalListVM
    lateinit var principalAdapter:PrincipalAdapter
    lateinit var mainView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.em_principal_list_fragment, container, false)
        // helpBtn and helpVisible are inherited from BaseFragment.
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true
        mainView.findViewById<Button>(R.id.continueBtn).setOnClickListener { clickContinueBtn() }
        model = ViewModelProviders.of(this).get(PrincipalListVM::class.java)
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a finished grantor form there is nothing to list, so the screen hands off to the
        // primary principal flow.
        if (!GrantorService.getInstance().isFinishedGrantorForm())
            navigateToPrimaryPrincipal()
    }

    private fun clickContinueBtn() {
        FragmentNavigation.newInstance(requireFragmentManager(), de.mateware.snacky.R.id.container).navigateAgent()
    }

    /**
     * Navigate to principal flow.
     */
    fun navigateToPrimaryPrincipal() {
        FragmentNavigation.newInstance(requireFragmentManager(), de.mateware.snacky.R.id.container)
            .navigateGrantor()
    }

    /**
     * Navigate to principal flow.
     */
    fun navigateToSecondaryPrincipal(data: UiForm?) {
        FragmentNavigation.newInstance(requireFragmentManager(), de.mateware.snacky.R.id.container)
            .navigateToSecondaryPrincipal(data)
    }

    private fun setPrincipalAdapter() {
        val list = java.util.ArrayList<UiForm>()
        list.add(UiForm())
        list.add(UiForm())
        // Uses the same check as onViewCreated: when the form is unfinished, no adapter is built
        // and the RecyclerView keeps whatever adapter it already had.
        if (!GrantorService.getInstance().isFinishedGrantorForm())
            return
        principalAdapter = PrincipalAdapter(model.getPrincipalList())
        principalAdapter.onDeleteClick = { position, data, view ->
            deletePrincipal(data as UiForm)
        }
        principalAdapter.onAddPrincipalClick = {
            Log.d(TAG, " Add Principal Click")
            if ( GrantorService.getInstance().getGrantor().size == 0) {
                navigateToPrimaryPrincipal()
            } else {
                navigateToSecondaryPrincipal(null)
            }
        }
        principalAdapter.onItemClick = { position, data, list ->
            var uiForm = data as UiForm
            when (uiForm.formType) {
                // Tapping an agent row does nothing on this screen.
                FormTypes.AGENT_TYPE -> {}
                FormTypes.PRINCIPAL_SECONDARY_TYPE -> navigateToSecondaryPrincipal(uiForm)
                FormTypes.PRINCIPAL_PRIMARY_TYPE -> navigateToPrimaryPrincipal()
            }
        }
        var linearLM = LinearLayoutManager(mainView.findViewById<RecyclerView>(R.id.principalList).context,LinearLayoutManager.VERTICAL, false)
        mainView.findViewById<RecyclerView>(R.id.principalList).layoutManager = linearLM
        mainView.findViewById<RecyclerView>(R.id.principalList).adapter = principalAdapter
    }


    /**
     * Remove all data at grantor based on data.refId
     */
    fun deletePrincipal(data:UiForm) {
        // Collects the matches first and removes them with one removeAll call, instead of changing
        // the list while iterating over it.
        val list = ArrayList<UiForm>()
        for (store in GrantorService.getInstance().getGrantor()) {
            // Every stored form that shares the deleted row's refId is removed, not only the one
            // that was tapped.
            if (data.getRefId() == store.getRefId())
                list.add(store)
        }
        GrantorService.getInstance().getGrantor().removeAll(list)
        // Re-reads the list from the view model before notifying, so the adapter's rows and item
        // count reflect the removal.
        principalAdapter.principalList = model.getPrincipalList()
        principalAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and replaces the adapter and all its callbacks each time.
        setPrincipalAdapter()

    }

}
