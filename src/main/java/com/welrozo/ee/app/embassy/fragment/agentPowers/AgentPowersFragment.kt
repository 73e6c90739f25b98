/*
 * Hosts the agent-powers screen by inflating its layout, handing setup to an AgentPowerPresenter,
 * and forwarding button taps to the presenter or to navigation. In onCreateView the presenter must
 * load data before building the list, because the list setup reads the form that initData fills.
 * The layout's preview button is turned into a visible Select All button whose click opens the
 * presenter's confirmation. The next button moves on to the effective-date step.
 */
package com.welrozo.ee.app.embassy.fragment.agentPowers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class AgentPowersFragment : BaseFragment(), View.OnClickListener {
    lateinit var mainView: View
    lateinit var presenter: AgentPowerPresenter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView =
            inflater.inflate(R.layout.em_opa_agent_power_fragment, container, false)
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true
        presenter = AgentPowerPresenter.newInstance(this)
        presenter.initData()
        presenter.setupRecyclerView()
        mainView.findViewById<Button>(R.id.netxBtn).setOnClickListener(this)
        mainView.findViewById<Button>(R.id.previewBtn).apply {
            text = "Select All"
            isAllCaps = false
            visibility = View.VISIBLE
        }
        mainView.findViewById<Button>(R.id.previewBtn).setOnClickListener(this)
        return mainView
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A new navigation helper is built on each tap from the fragment manager and the
            // container view id.
            R.id.netxBtn -> FragmentNavigation.newInstance(
                requireFragmentManager(),
                R.id.container
            ).navigateToEffectiveDate()
            R.id.previewBtn -> presenter.clickSelectAll()

        }
    }


    companion object {
        fun newInstance(): AgentPowersFragment {
            val args = Bundle()
            val fragment = AgentPowersFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
