/*
 * Shows the agent power sections screen. onCreateView inflates the layout and builds a
 * PowerSectionPresenter, which loads the sections into the shared AgentPowerService and fills the
 * RecyclerView. The Next button opens the effective date screen. After the view exists, a notice
 * asking the user to select or write all powers is shown once, guarded by a flag that every
 * instance shares.
 */
package com.welrozo.ee.app.embassy.fragment.agentPowerSections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.dialogs.MessageDialogs
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.util.extention.getString as getResourceString
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class AgentPowerSectionFragment : BaseFragment(),View.OnClickListener {
    companion object {
        fun newInstance(): AgentPowerSectionFragment {
            val args = Bundle()
            val fragment = AgentPowerSectionFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * This flag lives in the companion object, so all instances share it for the life of the
         * process. Once it is cleared, recreating the fragment never shows the notice again.
         */
        var showInitialMessage : Boolean = true
    }

    lateinit var mainView: View;
    lateinit var presenter: PowerSectionPresenter;
    lateinit var dialogs:MessageDialogs;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        track(Variables.agentPowerSectionScreen)
        // mainView must be set before the presenter runs, because setupRecyclerView reads the
        // RecyclerView through fragment.mainView.
        mainView = inflater.inflate(R.layout.em_opa_agent_power_section_fragment, container, false)
        dialogs = MessageDialogs()
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true
        presenter = PowerSectionPresenter.newInstance(this)
        // initData must come before setupRecyclerView, because it hands the category's sections to
        // the service, and the adapter is then built from the service's section list.
        presenter.initData()
        mainView.findViewById<TextView>(R.id.mainTitle).setText(R.string.agent_powers)
        presenter.setupRecyclerView()
        mainView.findViewById<Button>(R.id.nextBtn).setOnClickListener(this)
        AnalyticsService.instance.service?.track(AnalyticsEvents.agentPowerSectionScreen, HashMap<String, String>())
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showInitialMessageDialog()
    }

    override fun onClick(v: View) {
        if(v.id == R.id.nextBtn) {
            FragmentNavigation.newInstance(requireFragmentManager(),R.id.container)
                .navigateToEffectiveDate()
        }
    }

    private fun showInitialMessageDialog() {
        if(!showInitialMessage) {
            return;
        }
        // The flag is cleared before the dialog is built, so a null dialog still counts as shown
        // and is not tried again.
        showInitialMessage = false

        val dialog = dialogs.getMessageDialog(
            requireContext(),
            getResourceString(R.string.notice),
            getString(R.string.please_select_or_write_all_powers),
            getResourceString(R.string.ok),
            R.color.embassyBlue,
            null,
            R.color.themeTextGray,
            { it.dismiss() },
            null
        );
        dialog?.show()
    }

}
