/*
 * Spinner that shows a FormField's options, writes the chosen option back into that field and
 * reports it through optionChangeCallback. setData binds the field and restores its stored choice,
 * and prepareOptions builds the adapter from the same option list, so list positions and adapter
 * positions line up. The spinner is its own selection listener, so both user picks and
 * setSelection calls go through onItemSelected. validate and the two error methods only recolour
 * errorView, and only when it is a TextView.
 */
package com.welrozo.ee.app.embassy.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.DropDownOption
import com.welrozo.ee.app.embassy.uistructure.FormField

class CustomSpinner : Spinner,AdapterView.OnItemSelectedListener{

    var list: List<String> = listOf()
    var formField: FormField ? = null
    var dynamicSpinner: CustomSpinner? = null
    var optionChangeCallback: ((FormField, String) -> Unit)? = null
    var refreshOptions: ((options: Array<DropDownOption>) -> Unit)? = null

    var errorView: View? = null
    var options : Array<String> = arrayOf()

    constructor(context : Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var selectedOption : String ? = null
    var validateDataWhenBuild : Boolean = false
    /**
     * Registering itself here means onItemSelected also fires for selections made by
     * setSelectedData.
     */
    init {
        onItemSelectedListener = this
    }

    /**
     * The cast throws ClassCastException unless data is a FormField; list is kept so
     * setSelectedData can turn the stored option text into a position.
     */
    fun setData(data: Any) {
        formField = data as FormField
        list = formField!!.getOptionsAsArray()
        setSelectedData()
    }

    /**
     * getDataArray()!! throws when formField is null, so setData must run before this.
     */
    fun prepareOptions() {
       val adapter = ArrayAdapter(context,
           R.layout.spinner_default_item,
           getDataArray()!!)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        setAdapter(adapter)
    }


    fun getDataArray() :  Array<String>? {
        return formField?.getOptionsAsArray()?.toTypedArray()
    }

    /**
     * The field is marked first, so the callback already sees the updated selection.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val selectedText = getItemAtPosition(position)
        selectedOption =  selectedText.toString()
        formField?.markSelected(selectedOption!!)
        optionChangeCallback?.let {
            if(formField != null) {
                it(formField!!,selectedOption!!)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    fun clear() {
    optionChangeCallback = null
    }

     /**
      * Selects the index whose item equals the stored option's text. The loop does not stop at a
      * match, so with duplicate texts the last one wins, and with no match the current selection
      * is kept.
      */
     fun setSelectedData() {
       if(formField != null && formField?.getSelectedOption() != null && list != null) {
           formField?.getSelectedOption()?.text.let { selectedText ->
           for((index,item) in  list.withIndex()) {
               if(selectedText == item ) {
                   setSelection(index)
               }
           }
       }
     }
    }

    /**
     * Does nothing without a bound field; otherwise errorView turns red1 for invalid input and
     * textBlack for valid input.
     */
    fun validate() {
        if(formField == null) {
            return
        }
        if(!formField!!.isValidInput()) {
         showError()
        } else {
            resetError()
        }

    }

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
            editText.setTextColor(ContextCompat.getColor(errorView!!.context, R.color.textBlack))
        }
    }
}
