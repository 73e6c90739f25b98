/*
 * Shows one agent power of a section as a switch with its description and filled-in form, and
 * sends the user to an input screen when a selected power still needs details. newInstance sets
 * section and power. onCreateView builds the title and edit link, and onResume redraws through
 * setData and setPowerData. Toggling the switch changes power.isSelect in place, logs analytics,
 * then either calls navigate or redraws. The section and power objects are shared with the screens
 * navigate opens and are read again on the next onResume.
 */
package com.welrozo.ee.app.embassy.fragment.agentpowerpreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.customViews.FormDetailView
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.uistructure.Form
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPower
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPowerSection
import com.welrozo.ee.app.embassy.uistructure.agentpower.Input
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class PowerPreviewFragment : BaseFragment(),CompoundButton.OnCheckedChangeListener {
    private val TAG = "PowerPreviewF"

    //property
    lateinit var section: AgentPowerSection
    lateinit var power: AgentPower
    lateinit var mainView : View
    //constructor and instance
    companion object {
        fun newInstance(section: AgentPowerSection,power: AgentPower): PowerPreviewFragment {
            val fragment = PowerPreviewFragment()
            fragment.section = section
            fragment.power = power
            // Kept across rotation, as section and power are set only here
            fragment.retainInstance = true
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        track(Variables.agentPowerScreen)
        mainView = inflater.inflate(R.layout.em_power_preview_fragment, container, false)
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true
        mainView.findViewById<TextView>(R.id.mainTitle).text = section.name ?: ""
        mainView.findViewById<TextView>(R.id.editDetails).setOnClickListener {
            navigate(true)
        }
        AnalyticsService.getInstance().service?.track(AnalyticsEvents.agentPowerScreen, hashMapOf())
        return  mainView
    }

    override fun onResume() {
        super.onResume()
        setData()
        // The listener is detached while isChecked is restored, so redrawing does not run
        // onCheckedChanged, which would log a selection again and could navigate.
        mainView.findViewById<Switch>(R.id.switchBtn).setOnCheckedChangeListener(null)
        setPowerData(power)
        mainView.findViewById<Switch>(R.id.switchBtn).setOnCheckedChangeListener(this)
    }
    //Set details
    fun setData(){


        // A selected power whose input is not filled has that input dropped, so the form below is
        // hidden.
        if (power.isSelect&&  !power.isFilled() ){
            power.input = null
        }
        // The required text shows whenever the power is unfilled and needs input, selected or not;
        // it is the section's required-details text, a space, then the details_required string.
        showRequiredDetails( !power.isFilled()&&power.inputRequired,section.inputs.getRequiredDetailsText()+" "+getString(R.string.details_required))
        // The form block shows only when the power is both filled and selected.
        setFormDetails( power.isFilled() && power.isSelect,power.input?.form)
    }
    fun setPowerData(power:AgentPower) {
        mainView.findViewById<TextView>(R.id.description).text = power.des
        mainView.findViewById<Switch>(R.id.switchBtn).isChecked = power.isSelect
    }

    // show or hide Required Details text
    fun  showRequiredDetails(show:Boolean = true,text:String){
        if (show){
            mainView.findViewById<TextView>(R.id.detailsRequired).visibility = View.VISIBLE
            mainView.findViewById<TextView>(R.id.detailsRequired).text = text
        }else{
            mainView.findViewById<TextView>(R.id.detailsRequired).visibility = View.GONE
        }
    }
    //show forms details
    fun  setFormDetails(show:Boolean = true,form: Form?){
        if (show){
            mainView.findViewById<FormDetailView>(R.id.formDetail).visibility = View.VISIBLE
            mainView.findViewById<LinearLayout>(R.id.formDetailsLHeaderContainer).visibility = View.VISIBLE

            // With a null form the containers become visible, but buildForm is not called.
            form?.let {
                mainView.findViewById<FormDetailView>(R.id.formDetail).buildForm(it)
            }
        }else{
            mainView.findViewById<FormDetailView>(R.id.formDetail).visibility = View.GONE
            mainView.findViewById<LinearLayout>(R.id.formDetailsLHeaderContainer).visibility = View.GONE
        }
    }
    //Switch button change
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        power.isSelect = isChecked
        // When section.hasSelected() is false after this change, every input of the section is
        // cleared.
        if (!section.hasSelected())section.clearAllInputs()
        if (!power.isSelect) {
            power.input = null
            // des and id are forced with !!, so a power missing either throws here.
            track(Variables.agentPowerDeSelected, mapOf("power" to power.des!!))
            AnalyticsService.getInstance().service?.track(AnalyticsEvents.agentPowerDeSelected, hashMapOf("power" to power.id!!))
        } else{
            track(Variables.agentPowerSelected, mapOf("power" to power.des!!))
            AnalyticsService.getInstance().service?.track(AnalyticsEvents.agentPowerSelected, hashMapOf("power" to power.id!!))
        }
        // A newly selected power that needs input and has none goes to the input screens. Any
        // other change just redraws.
        if ( power.isSelect&&  !power.isFilled() && power.inputRequired){
            navigate()
        }else{
            setData()
        }
    }
    /**
     * isEdit is true only from the edit link. In shared mode it forces the input screen even when
     * another power already has input.
     */
    fun navigate(isEdit : Boolean = false){
        // Returns without any effect when the section has no input forms or the power needs no
        // input.
        if (section.inputs?.inputForms == null)return
        if (!power.inputRequired)return

        val additionalInfoList :ArrayList<Input> = ArrayList()
        // Fresh clones of the section's forms are made only when the power has no input. For
        // example, three forms give three clones, and an existing input gives an empty list.
        if (power.input == null){
            for (newItem: Input in section.inputs.inputForms ){
                additionalInfoList.add(newItem.clone)
            }
        }
        if (section.isSharedInputs){

            // a power of this section whose input can be shared
            val selectedItem = section.powers.firstOrNull { it.input != null }


            // Goes to the input screen when no power has input, when the power found is this one,
            // or when editing. Otherwise it reuses the other power's input.
            if (selectedItem == null || power.id == selectedItem.id || isEdit == true){
                FragmentNavigation.newInstance(requireActivity().supportFragmentManager, FragmentNavigation.MAIN_CONTAINER).navigateToAdditionalinfo(section, power, additionalInfoList)
            } else {
                // This assigns the same input object that selectedItem holds, so both powers refer
                // to it.
                power.input = selectedItem.input
                setData()
            }
        }else if (section.displayInputs?.isEmpty() != false){
            FragmentNavigation.newInstance(requireActivity().supportFragmentManager, FragmentNavigation.MAIN_CONTAINER).navigateToAdditionalinfo(section, power, additionalInfoList)
        }else{
            FragmentNavigation.newInstance(requireActivity().supportFragmentManager, FragmentNavigation.MAIN_CONTAINER).navigateToAdditionalInfoList(section, power)
        }
    }
}
