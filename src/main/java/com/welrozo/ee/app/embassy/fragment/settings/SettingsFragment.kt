/*
 * Builds the settings screen. It inflates the layout, creates a SettingsPresenter for itself and
 * wires the offline payment, facilitator mode and logout rows to that presenter. Once the view
 * exists, it hands the language selector to the presenter. Both mainView and presenter are
 * assigned in onCreateView, which runs before onViewCreated, so the presenter can already reach
 * the view when setupLanguageSegments runs.
 */
package com.welrozo.ee.app.embassy.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.services.ConfigService
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.ee.models.ee.config.PaymentMethod
import com.welrozo.ee.network2.LocalStorageService

class SettingsFragment : BaseFragment(), View.OnClickListener {
    lateinit var mainView: View
    lateinit var presenter: SettingsPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.em_me_fragment, container, false)
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = false
        presenter = SettingsPresenter.newInstance(this)
        mainView.findViewById<TextView>(R.id.mainTitle)!!.text = getString(R.string.settings)

        presenter.initData()

        initUI()
        return mainView
    }

    private fun initUI() {
        // The offline payment row keeps its click listener but is hidden unless the westernUnion
        // payment method is both visible and enabled.
        if (!isEnableOfflinePayment()) {
            mainView.findViewById<LinearLayout>(R.id.offlinePayment).visibility = View.GONE
        }
        mainView.findViewById<LinearLayout>(R.id.offlinePayment).setOnClickListener {  clickOfflinePayment() }
        // The stored flag is applied before the change listener is attached, so restoring it does
        // not trigger a save.
        mainView.findViewById<Switch>(R.id.switchToggle).isChecked= LocalStorageService.getInstance().isFacilitatorModeEnabled
        mainView.findViewById<LinearLayout>(R.id.facilitatorMode).setOnClickListener {
            // Tapping the row flips the switch, which fires the listener below. Row taps and
            // direct switch toggles therefore both reach setFacilitatorMode.
            mainView.findViewById<Switch>(R.id.switchToggle).isChecked = !mainView.findViewById<Switch>(R.id.switchToggle).isChecked
        }
        mainView.findViewById<Switch>(R.id.switchToggle).setOnCheckedChangeListener {compoundButton, b ->
            presenter.setFacilitatorMode(b)
        }
        mainView.findViewById<LinearLayout>(R.id.logoutContainer).setOnClickListener {  presenter.clickLogout() }

    }

    private fun isEnableOfflinePayment(): Boolean {
        // A null anywhere along the chain (no config, no payment methods or no westernUnion entry)
        // yields null here, and so false below. A method with visible true but enabled false also
        // returns false.
        val method: PaymentMethod? = ConfigService.getInstance().currentConfg?.paymentMethods?.get("westernUnion")
        val paymentVisible = method != null
                && method.visible
                && method.enabled
        return paymentVisible
    }

    override fun onClick(v: View) {

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.setupLanguageSegments()
    }
    private fun clickOfflinePayment() {
        // Navigation goes through the parent fragment's manager, so this fragment must be nested,
        // or requireParentFragment throws.
        val ft: FragmentManager =  requireParentFragment().requireFragmentManager()
        FragmentNavigation.newInstance(ft, FragmentNavigation.MAIN_CONTAINER)
            .navigateToOfflinePayment()
    }

    companion object {

        fun newInstance(): SettingsFragment {

            val args = Bundle()

            val fragment = SettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
