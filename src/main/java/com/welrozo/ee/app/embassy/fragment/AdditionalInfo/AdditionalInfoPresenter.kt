/*
 * Drives the additional-info form. init loads the list of Input types, either from
 * AgentPowerService for the fragment's section and power or, in edit mode, from the fragment's own
 * inputs. setupTypesDropDown or setupRecyclerView lets the user pick a type, and buildForm records
 * that type as the current input and renders the rows of its first form section. save hides the
 * keyboard, checks every field, gives the input its ids, hands it to
 * AgentPowerService.fillPowerInputs and navigates back. The field input is the state shared
 * between building and saving, and save does nothing until buildForm has set it.
 */
package com.welrozo.ee.app.embassy.fragment.AdditionalInfo

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.constants.Screens
import com.welrozo.ee.app.embassy.customViews.CustomFormContainer
import com.welrozo.ee.app.embassy.customViews.CustomFormView
import com.welrozo.ee.app.embassy.dialogs.CustomDialogs
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.services.AgentPowerService
import com.welrozo.ee.app.embassy.uistructure.agentpower.Input

class AdditionalInfoPresenter(internal var fragment: AdditionalInfoFragment) {
    lateinit var dialogs: CustomDialogs
    lateinit var errorDialogs: ErrorDialogs
    private var adapter: InputTypeAdapter? = null
    /**
     * The Input whose form is on screen; it stays null until buildForm runs.
     */
    private var input: Input? = null

    lateinit var inputList: List<Input>
    private val TAG = "AdditionalInfoP"

    internal fun getAdapter(): InputTypeAdapter? {
        return adapter
    }

    internal fun setAdapter(adapter: InputTypeAdapter?) {
        this.adapter = adapter
    }


    /**
     * Finds the first form field whose isValidInput is false and shows an error naming it, with
     * the title placed before and after the string resource. Returns true when no field fails,
     * which includes the case where input or its form is null.
     */
    fun isValidInput(): Boolean {
        val formValid = input?.form?.getFormFields() ?: false
        val field = input?.form?.getFormFields()?.firstOrNull { !it.isValidInput() }
        if (field != null) {
            val fieldName = field.title
            val msg = "$fieldName ${fragment.getString(R.string.is_required_please_enter)} $fieldName"
            showValidateDialog(fragment.getString(R.string.error), msg)
            return false;
        }
        return true;
    }

    fun init() {
        errorDialogs = ErrorDialogs(fragment.requireActivity())
        dialogs = CustomDialogs(fragment.requireActivity())
        // The service list is always fetched, then replaced by the fragment's inputs in edit mode.
        inputList = AgentPowerService.getInstance()
            .getInputTypesForDisplay(fragment.section, fragment.power)
        if (fragment.isEdit) {
            inputList = fragment.inputs
        }
    }

    fun setupTypesDropDown() {
        // With no types, neither the selector nor a form is shown.
        if (inputList.isNullOrEmpty()) return
        if (inputList.size == 1) {
            fragment.mainView.findViewById<CustomFormContainer>(R.id.dropDown).visibility = View.GONE
            buildForm(inputList.first())
            return
        }
        (fragment.mainView.findViewById(R.id.dropDown) as CustomFormContainer)
            .typeSelectorCallback = setTypeSelectorCallback@{ type ->
                val selectedInputType =
                    fragment.section.inputs.getInputSectionByOptionText(type)
                        ?: return@setTypeSelectorCallback

                val input =
                    inputList.firstOrNull { it.id == selectedInputType.value }
                if (input == null)
                    return@setTypeSelectorCallback
                buildForm(input)

            }
        // Each buildForm call replaces the form, so the last input whose form passes isValidInputs
        // is the one left on screen and stored as input.
        if (fragment.isEdit) {
            inputList.forEach { input ->
                if (input.form.isValidInputs()) {
                    buildForm(input)
                }
            }
        } else
            fragment.section.inputs.inputSelections?.sections?.first()?.rows?.let { rows ->
                (fragment.mainView.findViewById(R.id.dropDown) as CustomFormContainer)
                    .buildForm(rows)
            }
    }

    /**
     * An alternative to the drop-down: a horizontal list of types with the first one already
     * selected and built, and the list hidden when there is only one type.
     */
    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(fragment.requireActivity(), RecyclerView.HORIZONTAL, false)
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        adapter = InputTypeAdapter(fragment.section, fragment, inputList)
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        if (inputList.isNotEmpty()) {
            buildForm(inputList[0])
            setSelectedForAdapter(inputList[0])
            if (inputList.size == 1) {
                fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            } else {
                fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }
        }
    }

    private fun setSelectedForAdapter(selectedInput: Input) {
        // The adapter exists only after setupRecyclerView, so with the drop-down this does
        // nothing.
        adapter ?: return
        adapter?.selected = selectedInput
        adapter?.notifyDataSetChanged()
    }

    fun buildForm(inputType: Input) {
        if (fragment.section == null) {
            return
        }
        // When the section has no input forms, input is left unchanged and no form is drawn.
        if (fragment.section.inputs.inputForms.size == 0) {
            return
        }
        input = inputType
        setSelectedForAdapter(inputType)
        fragment.mainView.findViewById<CustomFormContainer>(R.id.formContainer)
            .buildForm(input!!.form.sections.first().rows)
    }

    /**
     * Switches straight away when no text field is filled in. It does nothing when the same type
     * is chosen again, comparing names without regard to case. Otherwise it asks for confirmation,
     * because the details already entered will be replaced.
     */
    fun showInputTypeChangeDialog(inputType: Input) {
        val formView = fragment.mainView.findViewById<CustomFormView>(R.id.formView)
        if (!formView.hasFilledTextFileds()) {
            buildForm(inputType)
            return
        }
        if (input != null && input!!.name.equals(inputType.name, true))
            return
        val dialog = dialogs.getDialog(
            fragment.getString(R.string.confirm),
            fragment.getString(R.string.current_details_will_be),
            fragment.getString(R.string.yes),
            fragment.getString(R.string.no),
            object : CustomDialogs.Callback {
                override fun onPositive(dialog: MaterialDialog?) {
                    buildForm(inputType)
                    dialog?.dismiss()
                }

                override fun onNegative(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }
            })
        dialog?.show()
    }

    fun save() {
        closeKeyBoard()
        if (input == null || !isValidInput())
            return
        // The form view's values are saved before the ids are set and the input is passed to the
        // service.
        fragment.mainView.findViewById<CustomFormView>(R.id.formView).saveData()
        // The id is taken from the current time only when it is missing, while uId is reset on
        // every save, so saving the same input twice keeps its id but gives it a new uId.
        if (input!!.id == null)
            input!!.id = System.currentTimeMillis().toString()
        input!!.setuId(System.currentTimeMillis().toString())
        AgentPowerService.getInstance().fillPowerInputs(fragment.section, fragment.power.id, input)
        navigateBack()
    }

    fun navigateBack() {
        // Reads the entry just below the top of the back stack, at index count - 2. For example,
        // with the stack [A, LIST, this], index 1 is the list screen.
        val stackCount = fragment.requireActivity().supportFragmentManager.backStackEntryCount
        // Go back to the additional info list if it is the previous screen
        if (fragment.requireActivity().supportFragmentManager.getBackStackEntryAt(stackCount - 2).name
            == Screens.ADDITIONAL_INFO_LIST_SCREEN
        ) {
            // POP_BACK_STACK_INCLUSIVE pops the named entry as well, so in the example both LIST
            // and this screen go and A is shown.
            fragment.requireActivity().supportFragmentManager.popBackStack(Screens.ADDITIONAL_INFO_LIST_SCREEN, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            return
        }
        // Otherwise it goes back one step, like the back key.
        fragment.activity?.onBackPressed()
    }

    fun closeKeyBoard() {
        val imm =
            fragment.activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Use the save button's window token to hide the keyboard
        var view = fragment.mainView.findViewById<Button>(R.id.saveBtn)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showValidateDialog(title: String, msg: String) {
        // Any error dialog already open is closed first, so only one is shown at a time; the
        // negative action does nothing.
        errorDialogs.dismissDialog()
        val dialog = errorDialogs.getErrorDialog(
            title, msg,
            object : ErrorDialogs.Callbacks {
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }

                override fun onNegative(dialog: MaterialDialog?) {
                }
            })
        dialog?.show()
    }

    fun showConFirmDialog(inputType: Input) {

    }

    companion object {
        fun newInstance(fragment: AdditionalInfoFragment): AdditionalInfoPresenter {
            return AdditionalInfoPresenter(fragment)
        }
    }
}
