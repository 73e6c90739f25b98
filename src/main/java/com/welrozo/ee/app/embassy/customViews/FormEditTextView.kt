/*
 * EditText bound to a FormField: every edit is trimmed into the field's formData and then checked,
 * and errorView is recoloured. Setting formField fills in the text and input type, and for phone
 * fields also the picker's country. Assign ccPicker before formField for that country step to
 * reach the picker. For phone fields, the digits typed here and the country from ccPicker are
 * stored separately on the field. They are combined by its getPhoneNumber into formData after
 * every edit and every country change.
 */
package com.welrozo.ee.app.embassy.customViews

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.hbb20.CountryCodePicker
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.FormField
import com.welrozo.ee.app.embassy.util.TextValidation

class FormEditTextView : AppCompatEditText,InputAccessibleFiled, TextWatcher,CountryCodePicker.OnCountryChangeListener {

    private  val TAG = "FormEditTextView"
    var formField : FormField ?  = null
     set(value) {
       // The watcher is removed while the text is filled in and added back at the end, so these
       // setText calls do not run afterTextChanged and overwrite formData. For phone fields the
       // shown text becomes the "number" value, or empty when it is absent.
       field  = value
       removeTextChangedListener(this)
       formField?.let { formField ->
           if(formField.formData != null) {
               setText(formField.formData)
               validate()
           }
           if(validateDataWhenBuild) {
               validate()
           }
           if(formField.type == "phone") {
               val countryNameCode =  formField.getCountryNameCode()
               ccPicker?.setDefaultCountryUsingNameCode(countryNameCode)
               val phone  = formField.values?.get("number") ?: ""
               setText(phone)
           }
           setInputType(formField.getInputType())
           setRawInputType(formField.getInputType())
       }
        addTextChangedListener(this)
   }
    var validation : TextValidation?= null
    var errorView : View ? = null
    var validateDataWhenBuild : Boolean = false

    var ccPicker : CountryCodePicker ? = null
        set(value) {
            field = value
            field?.setOnCountryChangeListener(this)
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Combines the new country code with the current text, then revalidates.
     */
    override fun onCountrySelected() {
        ccPicker?.let { cc ->
            formField?.setPhoneNumber(cc.selectedCountryCode,text.toString())
            formField?.setCountryNameCode(cc.selectedCountryNameCode)
            formField?.formData = formField?.getPhoneNumber()
            if(formField != null) {
                validate()
            }
        }
    }

    /**
     * Stores the raw text without trimming, unlike afterTextChanged; text!! throws if text is
     * null.
     */
    override fun collectData() {
        formField!!.formData = text!!.toString()
    }

    /**
     * The type check here ignores case, unlike the exact "phone" match in the formField setter.
     * Without a picker, empty strings are saved as the country code and name.
     */
    override fun afterTextChanged(s: Editable) {
        if(formField == null) {
            return
        }
        Log.d(TAG,"Filed Name : ${ formField?.id} Text is : $s")
        if(formField!!.type!!.equals("phone",true)) {
            getPhoneNumber()
            formField?.setPhoneNumber(ccPicker?.selectedCountryCode ?: "",s.toString().trim())
            formField?.setCountryNameCode(ccPicker?.selectedCountryNameCode ?: "")
            formField?.formData = formField?.getPhoneNumber()
            validate()
        } else {
            Log.d(TAG,"saved : "+s.toString().trim())
            formField?.formData = s.toString().trim()
            validate()
        }
    }

    /**
     * Joins "+", the picker's country code and the current text; for example, code 44 and text
     * 7700 give +447700.
     */
    fun getPhoneNumber(): String {
        return "+" +  ccPicker?.selectedCountryCode + this.text.toString()
    }

    /**
     * formField!! throws unless a field is bound.
     */
    fun validate() {
        val isValid = formField!!.isValidInput()
        if(isValid) {
            Log.d(TAG,"${formField?.type} data:${formField!!.formData} valid input")
            resetError()
        } else {
            showError()
            Log.d(TAG,"${formField?.type} data:${formField?.formData} invalid input")
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * errorView turns red1 here and back to textBlack2 in resetError; any non-TextView errorView
     * is left untouched.
     */
    fun showError() {
        if(errorView == null)  {
            return
        }
        if(errorView is TextView) {
            val  editText =  errorView as TextView
            editText.setTextColor(ContextCompat.getColor(errorView!!.context, R.color.red1))
        }
    }

    fun resetError() {
        if(errorView == null)  {
            return
        }
        if(errorView is TextView) {
            val  editText =  errorView as TextView
            editText.setTextColor(ContextCompat.getColor(errorView!!.context, R.color.textBlack2))
        }
    }
}
