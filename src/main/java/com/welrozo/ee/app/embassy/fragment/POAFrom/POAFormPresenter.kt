/*
 * Builds the rows of a form screen from a JSON sample picked by type (grantor or agent), then
 * binds them to a POAFormAdapter and answers the adapter's add and remove callbacks. The row list
 * is kept in GrantorService or AgentService, so a later visit shows the rows already entered.
 * initData must run before setupRecyclerView, because it sets uiForm and list. navigateToNext
 * checks every field and either marks the required fields or moves on to the next screen.
 */
package com.welrozo.ee.app.embassy.fragment.POAFrom

import android.os.Bundle
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.constants.FormTypes
import com.welrozo.ee.app.embassy.dialogs.CustomDialogs
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.services.AgentPowerService
import com.welrozo.ee.app.embassy.services.AgentService
import com.welrozo.ee.app.embassy.services.GrantorService
import com.welrozo.ee.app.embassy.uistructure.FormField
import com.welrozo.ee.app.embassy.uistructure.UiForm
import com.welrozo.ee.app.embassy.util.JsonSamples
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.app.embassy.util.TestMode
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import kotlinx.android.synthetic.main.em_opa_form_fragment.view.*

class POAFormPresenter(fragment: POAFormFragment):POAFormAdapter.ItemUpdateCallback {
    // The template form parsed from JSON. It supplies the screen titles and the has-more flag
    // given to the adapter. Its clones become the new rows for non-grantor adds.
    lateinit var uiForm:UiForm
    internal var json:String? = null
    // One UiForm per card in the list. On a first visit it is handed to the service; on later
    // visits the service's list replaces it.
    internal var list:MutableList<UiForm> = mutableListOf()
    internal var errorDialogs:ErrorDialogs
    internal var gson = Gson()
    var type:String? = null
    internal var adapter:POAFormAdapter? = null
    internal var fragment: POAFormFragment
    val TAG = "POAFormPresenter"
   // Runs from onCreateView, so the fragment is attached and requireActivity succeeds.
   init {
       this.fragment = fragment
       errorDialogs = ErrorDialogs(fragment.requireActivity())
   }
    companion object {
        fun newInstance(fragment: POAFormFragment):POAFormPresenter{
            return POAFormPresenter(fragment)
        }
    }
    // Checks forms in list order and stops at the first invalid field, showing an error and
    // returning false. An empty list returns true.
    fun isValid():Boolean{
        for(uiForm in list){
            for(field in uiForm.getFields()){
                if (! field.isValidInput()){
                    showError(field,uiForm)
                    return false
                }
            }
        }
        return true
    }

    // Returns true once any non-dropdown field holds data; dropdown fields are never counted. The
    // adapter uses this to show required-field errors at once for a partly filled form, but not
    // for an untouched one.
    fun hasFormFillStarted():Boolean{
        for (uiForm in list) {
            for (field in uiForm.getForm().getFormFields()) {
                if (field.type != "dropdown")
                if (field.hasData()){
                    return true
                }
            }
        }
        return false
    }

    // A null bundle or a missing type presses back and returns early, leaving uiForm unset.
    fun initData(args: Bundle?){
        if (args==null) {
            fragment.getActivity()!!.onBackPressed()
            return
        }
        this.type = args.getString("type")
        if (type==null) {
            fragment.getActivity()!!.onBackPressed()
            return
        }
        // Any type other than grantor loads the agent sample.
        var resName = "poa_form_agent"
        JsonSamples.getJsonNameWithLanguage(resName)
        if (type==POAFormFragment.GRANTOR_TYPE){
             resName = "poa_form_grantor"
             JsonSamples.getJsonNameWithLanguage(resName)
        }
        this.json = JsonSamples.getJson(resName)
         uiForm = Gson().fromJson(json,UiForm::class.java)
        // Must follow the json assignment, since addRows parses json again.
        setFormData()
        // Only the grantor form is marked as primary principal and allowed to add more rows.
        if (type==POAFormFragment.GRANTOR_TYPE) {
            this.uiForm.setFormType(FormTypes.PRINCIPAL_PRIMARY_TYPE)
            this.uiForm.setHasMoreEnable(true)
            val title = this.uiForm.getTitle()
            fragment.mainView.mainTitle.setText(title)
            val service = AnalyticsService.getInstance().service
            if (service != null) {
                service.track(AnalyticsEvents.principalScreen, HashMap())
            }
        }else {
            this.uiForm.setFormType(FormTypes.AGENT_TYPE)
            fragment.mainView.mainTitle.setText(this.uiForm.getTitle())
            val service = AnalyticsService.getInstance().service
            if (service != null) {
                service.track(AnalyticsEvents.agentScreen, HashMap())
            }

        }
        fragment.mainView.title.setText(this.uiForm.getSubtitle())
    }

    // The first visit for a type registers list with the service and adds one starting row. Later
    // visits take the stored list, so earlier input is restored.
    private fun setFormData() {
        if (type==POAFormFragment.GRANTOR_TYPE) {
            if (GrantorService.getInstance().getGrantor()==null) {
                GrantorService.getInstance().setGrantor(this.list)
                addRows()
            }else{
                this.list = GrantorService.getInstance().getGrantor()
            }
        }else {
            if (AgentService.getInstance().getAgent()==null) {
                AgentService.getInstance().setAgent(this.list)
                addRows()
            }else {
                this.list = AgentService.getInstance().getAgent()
            }
        }

    }

    // Parsing json again gives a row object separate from the uiForm template. The !! throws if
    // the parse returns null.
    private fun addRows() {
        var primary = gson.fromJson(json,UiForm::class.java)
        primary?.fillFields()
        if (type==POAFormFragment.GRANTOR_TYPE) {
            primary?.setFormType(FormTypes.PRINCIPAL_PRIMARY_TYPE)
            primary?.setHasMoreEnable(true)
        }
        this.list.add(primary!!)
    }

    fun setupRecyclerView(){
        fragment.mainView.formList.layoutManager=LinearLayoutManager(fragment.getActivity())
        // The has-more flag comes from the template, so initData must have run.
        this.adapter = POAFormAdapter(this.list,fragment.requireContext(),this,this.uiForm.isHasMoreEnable())
        adapter?.validateRequired = hasFormFillStarted()
        fragment.mainView.formList.adapter=adapter
        // In test mode the rows are filled automatically and the adapter is refreshed to show the
        // new values.
        if (TestMode.TEST_MODE){
            TestMode.getInstance().fillForm(list,type==POAFormFragment.GRANTOR_TYPE)
            adapter?.notifyDataSetChanged()
        }
    }

    // For grantor, an add at position 0 appends a secondary-principal form, so [primary] becomes
    // [primary, secondary]. Adding a principal may change agent powers, so the message check and
    // refreshPowers run. Every other add appends a clone of the template.
    override fun addItem(position: Int) {
        Log.d(TAG," add item position $position")
        if (type==POAFormFragment.GRANTOR_TYPE && position==0) {
            list.add(getSecondaryForm())
            adapter?.notifyDataSetChanged()
            if (AgentService.getInstance().isFinishedAgentPowers())
                showAddPrincipalMessage()
            AgentPowerService.getInstance().refreshPowers()
        }else {
            list.add(this.uiForm.getClone())
            adapter?.notifyDataSetChanged()
        }
    }

    fun showAddPrincipalMessage(){
        val errorDialog = errorDialogs.getErrorDialog(fragment.getString(R.string.agent_powers), fragment.getString(R.string.agent_powers_you_have_selected), fragment.getString(R.string.ok), object : ErrorDialogs.Callbacks {
            override fun onPositive(dialog: MaterialDialog?) {
                dialog?.dismiss()
            }

            override fun onNegative(dialog: MaterialDialog?) {
            }

        })
        if (errorDialog != null) {
            errorDialog.show()
        }

    }

    override fun removeItem(position: Int) {
        showDeleteConfirmDialog(position)
    }

    // Each secondary form gets a refId made from the current time in milliseconds as a string, and
    // is typed as a secondary principal.
    fun getSecondaryForm():UiForm{
        val json = JsonSamples.getJson("poa_secondary_principal")
        var uiForm = Gson().fromJson(json, UiForm::class.java)
        uiForm?.fillFields()
        uiForm?.setRefId(System.currentTimeMillis().toString())
        uiForm.setFormType(FormTypes.PRINCIPAL_SECONDARY_TYPE)
        return uiForm
    }

    // The row is removed only on the positive button, using the position captured when the dialog
    // was built. Afterwards the powers message check and refresh run, as in addItem.
    fun showDeleteConfirmDialog(position:Int){
        val dialog = fragment.dialogs.getDialog(StringResource.get(R.string.confirm),StringResource.get(R.string.delete_principal), StringResource.get(R.string.yes), StringResource.get(R.string.no), object : CustomDialogs.Callback {
            override fun onPositive(dialog: MaterialDialog?) {
                dialog?.dismiss()
                list.removeAt(position)
                adapter?.notifyDataSetChanged()
                if (AgentService.getInstance().isFinishedAgentPowers())
                    showAddPrincipalMessage()
                AgentPowerService.getInstance().refreshPowers()
            }

            override fun onNegative(dialog: MaterialDialog?) {
                dialog?.dismiss()
            }

        })
        dialog?.show()
    }

    // When validation fails, validateRequired is set and the list is redrawn so every required
    // field shows its error. Agent goes on to the power sections and grantor to the agent screen.
    fun navigateToNext(navigation: FragmentNavigation){
        if (!isValid()){
            adapter?.validateRequired = true
            adapter?.notifyDataSetChanged()
            return
        }
        if (type==POAFormFragment.AGENT_TYPE) {
            navigation.navigateToAgentPowerSections()
        }
        if (type==POAFormFragment.GRANTOR_TYPE) {
            navigation.navigateAgent()
        }
    }

    // Shows one general snackbar message instead of naming the field.
    fun showError(field:FormField,uiForm: UiForm){
        val message = fragment.getString(R.string.some_information_invalid)
        fragment.snackBars.getMessageSnack(fragment.mainView,message).show()
    }

}
