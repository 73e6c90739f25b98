/*
 * Builds an Android form by inflating one row layout per FormField and choosing the layout from
 * the field's type. Text and textarea inputs are recorded in editTextList, tagged with their
 * FormField, so that getValues can later copy their text back into each field's formData. One
 * buildForm overload stacks one row per field of a UiForm. The other builds horizontal rows from
 * nested lists and sends each field to a type-specific builder. Dropdown selections reach
 * typeSelectorCallback through updateLikedDropdowns. Every builder inflates with formContext,
 * which each constructor sets before any build method can run.
 */
package com.welrozo.ee.app.embassy.customViews

import android.app.Activity
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.hbb20.CCPCountry
import com.hbb20.CountryCodePicker
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.FormField
import com.welrozo.ee.app.embassy.uistructure.UiForm
import net.igenius.customcheckbox.CustomCheckBox

class CustomFormContainer : LinearLayout {
    internal var uiForm: UiForm? = null
    private var fields: List<FormField>? = null
    /**
     * Filled only by buildEffectiveAndTermination, with one entry per termination row it adds.
     */
    private val datesComponentViews: ArrayList<DatesComponentView> = ArrayList<DatesComponentView>()
    /**
     * Holds the text inputs that getValues can read. Only buildForm(UiForm), buildTextField and
     * buildTextareaField add to it, and both buildForm overloads clear it first, so phone and
     * e-sign inputs are never in it.
     */
    private val editTextList: ArrayList<EditText> = ArrayList<EditText>()
    private val TAG: String = "CustomFormContainer"
    private var formContext: Context? = null
    var linkedDropdown:ArrayList<View> = ArrayList()
    var typeSelectorCallback:((String) -> Unit)? = null
    /**
     * The getter force-unwraps formContext, so it throws if read before a constructor has assigned
     * it.
     */
    internal var context: Context
        get() = formContext!!
        set(context) {
            formContext = context
        }
    internal var layout: Int = R.layout.em_form_field

    var showValidations: Boolean = true
    /**
     * Used only when no "form_container_textarea_height" dimen resource exists. It is in dp and is
     * converted to pixels in getHeightForTextArea.
     */
    var TEXTAREA_HEIGHT_DP: Int = 200
    /**
     * Copied onto each spinner and FormEditTextView at build time, so it must be set before
     * calling a builder; changing it afterwards does not touch views already built.
     */
    var validateDataWhenBuild: Boolean = false


    constructor(context: Context) : super(context) {
        this.context = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.context = context
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
    }

    fun buildForm(form: UiForm) {
        this.uiForm = form
        // If the form has no fields, this returns before removeAllViews, so the views from any
        // earlier build stay on screen.
        fields = uiForm!!.fields ?: return
        removeAllViews()
        editTextList.clear()
        for (field in fields!!) {
            // Inflated with attachToRoot false so the row gets this container's layout params
            // without being attached; addView below attaches it.
            val rowView: View? = LayoutInflater.from(formContext).inflate(R.layout.em_form_field, this, false)
                ?: continue
            val fieldLabel = rowView?.findViewById<TextView>(R.id.nameLable)
            if (fieldLabel != null) {
                fieldLabel.text = field.name
            }
            val textFiled = rowView?.findViewById<FormEditTextView>(R.id.textFiled)

            if (textFiled != null) {
                textFiled.hint = field.description
                textFiled.tag = field
                val filedType = field.type ?: ""
                // The type is matched ignoring case, so a field typed "EMAIL" gets the
                // email-address keyboard variation and a missing type falls back to plain text.
                textFiled.inputType = getInputType(filedType)
                editTextList.add(textFiled)
                textFiled.formField = field
                val len = textFiled.text!!.length
                // Moves the cursor to the end of any text already in the field.
                textFiled.setSelection(len)
            }
            addView(rowView)
        }
    }

    /**
     * Each inner list becomes one horizontal row from getRowView. Fields whose type buildFormField
     * does not handle return null and are left out of the row.
     */
    fun buildForm(fieldList: List<List<FormField>>) {
        removeAllViews()
        editTextList.clear()
        for (list in fieldList) {
            val rowView = getRowView()
            for (ff in list) {
                val v = buildFormField(ff)
                if (v != null) {
                    rowView.addView(v)
                }

            }
            addView(rowView)

        }


    }
    fun buildFormField(formField: FormField):View?
    {
        // The match is exact and case-sensitive, unlike getInputType, so a type of "Text" or
        // "email" gives null and the field is not shown.
        val view = when (formField.type) {
            "text" -> {
                buildTextField(formField)

            }

            "textarea" -> {
                buildTextareaField(formField)

            }

            "esign" -> {
                buildESignField(formField)
            }

            "dropdown" -> {
                buildDropdownField(formField)
            }

            "phone" -> {
                buildPhoneNumberField(formField)
            }

            else -> null

        }
        return view

    }

    fun buildTextField(formField: FormField):View? {
        val view = LayoutInflater.from(formContext).inflate(
            R.layout.em_form_field, this,
            false
        )
        // The label view doubles as the field's errorView, so validation output from
        // FormEditTextView goes to the same TextView that shows the title.
        val textFiled = view?.findViewById<FormEditTextView>(R.id.textFiled)!!
        view.findViewById<TextView>(R.id.nameLable).text =formField.title

        textFiled.errorView = view.findViewById<TextView>(R.id.nameLable)
        textFiled.hint = formField.placeholder
        textFiled.tag = formField
        editTextList.add(textFiled)
        textFiled.validateDataWhenBuild = validateDataWhenBuild
        textFiled.formField = formField
        return view

    }


    public fun getHeightForTextArea(): Int {
        val resources = formContext!!.resources
        // getIdentifier looks the dimen up by name at run time and returns 0 if the resource is
        // absent.
        val resourceId = resources.getIdentifier("form_container_textarea_height", "dimen", formContext!!.packageName)
        
        if (resourceId == 0) {
            // Fallback to default value if resource not found
            return (TEXTAREA_HEIGHT_DP * resources.displayMetrics.density).toInt()
        }
        
        // Get the actual height value from resources
        return resources.getDimensionPixelSize(R.dimen.form_container_textarea_height)
    }

    fun buildTextareaField(formField: FormField):View? {
        val view = LayoutInflater.from(formContext).inflate(
            R.layout.em_form_textarea_field, this,
            false
        )
        view.findViewById<TextView>(R.id.nameLable).text=formField.title
        val textFiled = view.findViewById<FormEditTextView>(R.id.textFiled)!!

        textFiled.errorView = view.findViewById<TextView>(R.id.nameLable)
        textFiled.hint = formField.placeholder
        textFiled.tag = formField
        editTextList.add(textFiled)
        textFiled.validateDataWhenBuild = validateDataWhenBuild
        textFiled.formField = formField
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The MATCH_PARENT height set just above is replaced by the fixed pixel height.
        params.height = getHeightForTextArea()
        textFiled.layoutParams = params
        
        // Ensure it displays as a multi-line text area
        textFiled.setLines(10)
        textFiled.maxLines = 10
        textFiled.setSingleLine(false)
        return view
    }

    fun buildESignField(formField: FormField):View? {
        val view = LayoutInflater.from(formContext).inflate(
            R.layout.em_form_field, this,
            false
        )
        view.findViewById<TextView>(R.id.nameLable)
            .text=formField.title


        (view.findViewById<LinearLayout>(R.id.textContainer) as LinearLayout).visibility =
            View.GONE
        (view.findViewById<LinearLayout>(R.id.signatureContainer) as LinearLayout).visibility =
            View.VISIBLE
        // The text input is hidden but still carries the FormField. It is not added to
        // editTextList, so getValues never reads it.
        view.findViewById<FormEditTextView>(R.id.textFiled).formField = formField
        return view

    }

    fun buildDropdownField(formField: FormField):View? {
        val view = LayoutInflater.from(formContext).inflate(
            R.layout.dropdown_form_field_item, this,
            false
        )
        val spinner = view.findViewById<CustomSpinner>(R.id.spinner)

        spinner.setData(formField)
        (view.findViewById<TextView>(R.id.nameLabel)).text=formField.title
        spinner.validateDataWhenBuild = validateDataWhenBuild
        spinner.errorView = view.findViewById<TextView>(R.id.nameLabel)
        spinner.setData(formField)
        spinner.prepareOptions()

        spinner.setData(formField)
        // When the user changes the selection, the spinner reports the field and the chosen
        // option, and updateLikedDropdowns decides whether anyone is told.
        spinner.optionChangeCallback = { currentField, selectedOption ->
            updateLikedDropdowns(currentField, selectedOption)
        }
        linkedDropdown.add(view.findViewById<CustomSpinner>(R.id.spinner))
        return view

    }
    fun updateLikedDropdowns(field: FormField, selectedOption: String){
        // Only a field whose id is exactly "typeSelector" forwards its selection; changes in every
        // other dropdown are dropped here.
        if(field.id=="typeSelector"){
            typeSelectorCallback?.invoke(selectedOption)
        }

    }

    fun buildPhoneNumberField(field: FormField):View? {
        val view = LayoutInflater.from(formContext).inflate(
            R.layout.em_form_field_phone, this,
            false
        )
        view.findViewById<TextView>(R.id.phoneNameLable).text=field.title

        val values = field.values
        // The values map may hold "countryCode" and "number". The cast throws if either entry
        // exists but is not a String.
        val code = values["countryCode"] as String?
        if (code != null) {
            // The code is a dialing code, not a name code. For example, "44" resolves to the first
            // library country whose phoneCode is "44", or to null if none matches.
            val ccpCountry = view.findViewById<CountryCodePicker>(R.id.countryCodePicker)
                .getCountryByCountryCode(code)

            if (ccpCountry != null) {
                // Auto-detection is turned off so that it cannot override the country given in the
                // data. resetToDefaultCountry then applies the default that was just set.
                view.findViewById<CountryCodePicker>(R.id.countryCodePicker).setAutoDetectedCountry(false)
                view.findViewById<CountryCodePicker>(R.id.countryCodePicker).setDefaultCountryUsingNameCode(
                    ccpCountry.nameCode
                )
                view.findViewById<CountryCodePicker>(R.id.countryCodePicker).resetToDefaultCountry()
            }
        }

        // Set the phone number if it exists
        val number = values["number"] as String?
        if (number != null) {
            view.findViewById<FormEditTextView>(R.id.phoneTextFiled).setText(number)
        }
        view.findViewById<FormEditTextView>(R.id.phoneTextFiled).validateDataWhenBuild = validateDataWhenBuild

        view.findViewById<FormEditTextView>(R.id.phoneTextFiled).errorView = view.findViewById<TextView>(R.id.phoneNameLable)
        view.findViewById<FormEditTextView>(R.id.phoneTextFiled).hint = field.placeholder
        //attach a ccPicker to phoneNumberTextField so it can be used for validation
        view.findViewById<FormEditTextView>(R.id.phoneTextFiled).ccPicker = view.findViewById<CountryCodePicker>(R.id.countryCodePicker)

        view.findViewById<FormEditTextView>(R.id.phoneTextFiled).formField = field
        return view
    }




    fun getRowView():LinearLayout{
        val rowLayout = LinearLayout(formContext)
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        rowLayout.layoutParams = params
        // Fields in this row are laid out side by side across the full width.
        rowLayout.orientation = HORIZONTAL
        return rowLayout

    }

    /**
     * Unlike buildForm, this neither clears editTextList nor checks for null fields; a form whose
     * fields are null makes the force-unwrap throw.
     */
    fun buildChekboxList(form: UiForm) {
        this.uiForm = form
        removeAllViews()
        val list = uiForm?.fields

        for (field in list!!) {
            val rowView: View? = LayoutInflater.from(formContext).inflate(SWITCH_ITEM_LAYOUT, this, false)
                ?: break
            val powerSwitch: CustomSwitchWidget = rowView?.findViewById<CustomSwitchWidget>(R.id.powerSwitch) as CustomSwitchWidget


            powerSwitch.build(field, true)
            powerSwitch.setText(field.name)
            Log.d(TAG, " creating switch : " + field.name + " ischecked : " + field.isSelected)
            addView(rowView)
        }
    }

    /**
     * Appends rows without calling removeAllViews, so calling it twice shows both sets. The view
     * ids come from the signing module's and the country picker library's R classes.
     */
    fun buildEffectiveAndTermination(list: List<FormField>, activity: Activity) {
        this.fields = list
        if (fields == null) {
            return
        }
        var rowView: View? = null
        for (ff in fields!!) {
            rowView = LayoutInflater.from(formContext).inflate(CHECK_TERMINATION_ITEM_LAYOUT, this, false)

            val checkBox = rowView?.findViewById<CustomCheckBox>(com.welrozo.signmodule.app.R.id.cmb) as CustomCheckBox
            val dateContainer = rowView.findViewById<DatesComponentView>(com.welrozo.signmodule.app.R.id.dateContainer) as DatesComponentView
            val textView = rowView.findViewById<TextView>(com.hbb20.R.id.text) as TextView
            // The checkbox, field and text view must all be handed to the date container before
            // build(activity) runs.
            dateContainer.setCheckBox(checkBox)
            dateContainer.setField(ff)
            dateContainer.setTextView(textView)
            dateContainer.build(activity)
            addView(rowView)
            datesComponentViews.add(dateContainer)
        }
    }

    // maps a field type name to an EditText input type; unknown types fall back to plain text
    fun getInputType(type: String): Int {
        if (type.equals("text", true)) {
            return InputType.TYPE_CLASS_TEXT
        }
        if (type.equals("email", true)) {
            return InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        if (type.equals("phone", true)) {
            return InputType.TYPE_CLASS_PHONE
        }
        return InputType.TYPE_CLASS_TEXT
    }

    /**
     * this read data from ui and update data to interface
     */
    fun getValues() {
        // fields must already be set by buildForm(UiForm) or buildEffectiveAndTermination;
        // otherwise the force-unwrap throws. A field with no matching input keeps its previous
        // formData.
        for (field in fields!!) {
            val textField = this.getMatchingTextField(field)
            if (textField != null) {
                field.formData = textField.getText().toString()
            }
        }
    }

    /**
     *
     * @param field, that is  used as a tag to identify corresopnding textfields
     * @return null, if No matching textField found
     */
    private fun getMatchingTextField(field: FormField): EditText? {
        // A linear scan over the recorded inputs; the first one whose FormField tag has a matching
        // id wins.
        for (tf in editTextList) {
            if (tf.getTag() is FormField) {
                val tag = tf.getTag() as FormField
                if (tag.id === field.id) {
                    return tf
                }
            }
        }
        return null
    }

    fun validateData(data: String, rule: String): Boolean {
        return true
    }


    companion object {
        /**
         * Layout resources used by the builders that do not inflate a layout directly by its id.
         */
        val TEXT_FIELD_ITEM_LAYOUT: Int = R.layout.em_form_field
        val SWITCH_ITEM_LAYOUT: Int = R.layout.em_form_switch_field
        val CHECK_TERMINATION_ITEM_LAYOUT: Int = R.layout.em_termination_check_field
    }
}

// finds the library country whose dialing code equals phoneCode, or null if none does
fun CountryCodePicker.getCountryByCountryCode(phoneCode: String): CCPCountry? {
    // Searches the English master list in order and returns the first country with that dialing
    // code. Codes shared by several countries, such as "1", always resolve to whichever comes
    // first in the list.
    return CCPCountry.getLibraryMasterCountriesEnglish().firstOrNull { it.phoneCode == phoneCode }
}
