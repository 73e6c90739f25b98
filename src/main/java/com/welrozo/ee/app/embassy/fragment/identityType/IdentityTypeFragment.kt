/*
 * Drives the identity-document choice screen: it inflates the layout, builds an
 * IdentityTypePresenter bound to itself, and passes button clicks and toggle-switch changes to
 * that presenter. Which sections are shown is decided by presenter.updateSections, which gets an
 * id taken from presenter.toggleOptions by toggle position. selectedIndex and previousSelected
 * track the accepted toggle position and change only once a change is applied. When the selected
 * option already holds ids, showConfirmDilaog asks before applying a change, and rejectChnage puts
 * the switch back to selectedIndex if the user declines.
 */
package com.welrozo.ee.app.embassy.fragment.identityType

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.dialogs.CustomDialogs
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.IdentityVerifyService
import com.welrozo.ee.app.embassy.uistructure.poaVerify.Option
import com.welrozo.ee.inperson.util.FullLoader
import java.util.HashMap

class IdentityTypeFragment : BaseFragment(), View.OnClickListener, ToggleSwitch.OnChangeListener {
    private val TAG = "IdentityTypeFragment"
    /**
     * Position held before the last accepted change.
     */
    var previousSelected = 0
    /**
     * Toggle position last applied through showConfirmDilaog. rejectChnage restores the switch to
     * this position and indexes toggleOptions with it, so it must stay within that list.
     */
    var selectedIndex = 0
    var previousSelection: String? = null
    var currentSelection: String? = null
    lateinit var mainView: View
    lateinit var presenter: IdentityTypePresenter
    lateinit var fullLoader: FullLoader
    lateinit var customDialogs: CustomDialogs
    lateinit var toggleBtn: ToggleSwitch

    companion object {
        fun newInstance(): IdentityTypeFragment {
            val args = Bundle()
            val fragment = IdentityTypeFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mainView = inflater.inflate(R.layout.em_identity_type_fragment, container, false)

        // Fills the help button and help-visibility fields inherited from BaseFragment for this
        // screen.
        helpBtn = mainView.findViewById<View>(R.id.helpBtn) as ImageView
        helpVisible = true


        toggleBtn = mainView.findViewById(R.id.toggleBtn)
        // The presenter must exist before initData runs and before any click or toggle listener is
        // attached, since every handler calls into it.
        presenter = IdentityTypePresenter.newInstance(this)
        fullLoader = FullLoader(mainView.findViewById<ViewGroup>(R.id.parentView), activity!!)
        customDialogs = CustomDialogs(requireActivity())
        (mainView.findViewById<View>(R.id.mainTitle) as TextView).setText(R.string.verify_identity)
        mainView.findViewById<Button>(R.id.nextBtn).setOnClickListener(this)
        mainView.findViewById<TextView>(R.id.changeNatioanlity).setOnClickListener(this)
        // The toggle listener is attached only on the next line, after initData, so nothing
        // initData does to the switch reaches onToggleSwitchChanged.
        presenter.initData()
        mainView.findViewById<ToggleSwitch>(R.id.toggleBtn).setOnChangeListener(this)


        track(Variables.supportDocumentScreen)
        AnalyticsService.getInstance().service?.track(AnalyticsEvents.epoaPOADocumentFinished, HashMap<String, String>())
        AnalyticsService.getInstance().service?.track(AnalyticsEvents.epoaSupportDocumentScreen,
            HashMap<String, String>()
        )


        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no identity form stored on the shared IdentityVerifyService, the user is asked to
        // pick an id type first. Otherwise sections are refreshed with an empty id.
        if (IdentityVerifyService.getInstance().identityForm == null) {
            presenter.showIdTypeDialog()
        } else {
            presenter.updateSections("")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The same link confirms a change when a form already exists, and opens the id type
            // picker directly when none does.
            R.id.changeNatioanlity -> {
                if (IdentityVerifyService.getInstance().identityForm != null) {
                    presenter.showConfirmDialog()
                } else {
                    presenter.showIdTypeDialog()
                }
            }
            R.id.nextBtn -> {
                presenter.clickNext()
            }
        }
    }

    override fun onToggleSwitchChanged(position: Int) {
        // The position indexes toggleOptions, so the switch entries and that list must line up.
        // This path applies the section at once, without the confirmation step in
        // showConfirmDilaog.
        presenter.updateSections(presenter.toggleOptions[position])
    }

    fun showConfirmDilaog(position: Int) {
        val id: String = presenter.toggleOptions.get(position)
        // The non-null assertion throws if IdentityVerifyService has no selected option.
        val options: Option = IdentityVerifyService.getInstance().getSelectedOption()!!


        // With nothing uploaded against the option, nothing is discarded, so the change is applied
        // at once. For example, moving from position 0 to 2 leaves previousSelected 0 and
        // selectedIndex 2.
        if (options.selectedIds.size == 0) {
            presenter.updateSections(id)
            previousSelected = selectedIndex
            selectedIndex = position
            return
        }


        customDialogs.getDialog(
            "Confirm",
            "Changing citizenship will discard your current uploaded documents ? Do you want to continue",
            "Yes",
            "No",
            object : CustomDialogs.Callback {
                override fun onPositive(dialog: MaterialDialog?) {
                    presenter.updateSections(id)
                    previousSelected = selectedIndex
                    selectedIndex = position
                }

                override fun onNegative(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                    rejectChnage()
                }
            })
        // Back presses and outside taps can't close the dialog, so one of the two buttons must
        // decide. selectedIndex moves only on Yes.
        customDialogs.dialog?.cancelable(false)
        customDialogs.dialog?.cancelOnTouchOutside(false)
        customDialogs.dialog?.show()

    }

    /**
     * Reverts the switch to the last accepted position and refreshes the sections for that
     * position's id.
     */
    fun rejectChnage() {
        // selectedIndex must be a valid index into toggleOptions.
        val id: String = presenter.toggleOptions.get(selectedIndex)
        // Detach the listener so restoring the position does not trigger another change
        mainView.findViewById<ToggleSwitch>(R.id.toggleBtn).setOnChangeListener(null)
        toggleBtn.setCheckedPosition(selectedIndex)
        mainView.findViewById<ToggleSwitch>(R.id.toggleBtn).setOnChangeListener(this)
        // Re-shows the sections for the restored id after the switch is back in place.
        presenter.updateSections(id)
    }
}
