/*
 * Shows an editable form for a second principal and, on save, stores it as the second entry of the
 * shared grantor list in GrantorService. newInstance takes an existing form to edit, or null.
 * onCreateView runs fillForm before buildForm, so a null form is first loaded from a bundled JSON
 * sample, filled and given a ref id, and only then rendered. Saving checks the inputs, then either
 * overwrites index 1 of the grantor list or appends and refreshes agent powers, and leaves the
 * screen.
 */
package com.welrozo.ee.app.embassy.fragment.secondaryPrincipal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.google.gson.Gson
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.constants.FormTypes
import com.welrozo.ee.app.embassy.customViews.CustomFormContainer
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.fragment.principallist.PrincipalListVM
import com.welrozo.ee.app.embassy.services.AgentPowerService
import com.welrozo.ee.app.embassy.services.GrantorService
import com.welrozo.ee.app.embassy.uistructure.FormField
import com.welrozo.ee.app.embassy.uistructure.UiForm
import com.welrozo.ee.app.embassy.util.JsonSamples

class SecondaryPrincipalFragment : BaseFragment() {

    val TAG = "SecondaryPrincipalF"
    lateinit var mainView: View
    var form: UiForm? = null
    lateinit var model: PrincipalListVM

    companion object {
        /**
         * The form is held only in this field, not in the arguments Bundle.
         */
        fun newInstance( principal: UiForm?): SecondaryPrincipalFragment {
            val fragment = SecondaryPrincipalFragment()
            fragment.form = principal
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(R.layout.em_secondary_principal_fragment, container, false)
        // Must run before buildForm, which returns early and renders nothing while form is still
        // null.
        fillForm()
        buildForm()

        mainView.findViewById<Button>(R.id.saveBtn).setOnClickListener {
            saveBtnClick()
        }

        return mainView
    }

    private fun saveBtnClick() {


        //check if form inputs are valid
        var isFormValid = false

        // isFormValid stays false when either form level is null, so that case also shows the
        // snack and saves nothing.
        if (form != null) {
            if (form!!.getForm() != null) {

                isFormValid = form!!.getForm()!!.isValidInputs()

            }
        }


        if (!isFormValid) {
            snackBars.getMessageSnack(
                mainView,
                "Please fill all fields with valid inputs"
            ).show()

            return
        }

        //replace secondary principal if it already exists
        if(GrantorService.getInstance().getGrantor().size>1){
            val grantor = GrantorService.getInstance().getGrantor()
            grantor.set(1, this.form!!)

            requireActivity().onBackPressed()
            return
        }
        //add secondary principal
        GrantorService.getInstance().getGrantor().add(this.form!!)


        //refresh powers
        AgentPowerService.getInstance().refreshPowers()

        requireActivity().onBackPressed()

    }


    fun buildForm() {

        if (form == null) {
            return
        }

        // The type is set on every build, so a form passed in is relabelled too.
        form!!.formType = FormTypes.PRINCIPAL_SECONDARY_TYPE

        val formWrapper =
            mainView.findViewById<CustomFormContainer>(R.id.formContainer)

        var fields: java.util.ArrayList<java.util.ArrayList<FormField>>? = null

        // Only the rows of the first section are rendered. first() throws on an empty section
        // list, and a null anywhere in the chain makes the !! below throw.
        fields = form!!.getForm()?.sections?.first()?.rows

        formWrapper.buildForm(fields!!)

    }

    fun fillForm() {
        // A form passed to newInstance is kept as it is; only a null form is replaced by the
        // sample.
        if (form != null) {
            return
        }

        val json = JsonSamples.getJson("poa_secondary_principal")
        form = Gson().fromJson(json, UiForm::class.java)

        form?.fillFields()

        //generate ref id
        form?.setRefId(System.currentTimeMillis().toString())
    }


}
