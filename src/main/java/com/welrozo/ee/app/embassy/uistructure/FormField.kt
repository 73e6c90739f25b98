/*
 * Describes one form field read with Gson and holds what the user entered: plain text in formData,
 * phone and country-picker parts in the values map, and dropdown choices in options. markSelected
 * writes the chosen option's value into formData, which getSavedData, hasData and isValidInput
 * then read. Phone fields go through setPhoneNumber and getPhoneNumber instead.
 * getForActiveAgentPower packs id, title, type and saved data into a Field, and getInputType maps
 * the field to an Android keyboard type.
 */
package com.welrozo.ee.app.embassy.uistructure

import android.text.InputType
import android.util.Log
import com.google.gson.annotations.SerializedName
import com.welrozo.ee.app.embassy.util.extention.isEmailValid
import com.welrozo.ee.app.embassy.util.extention.isPhoneValid
import com.welrozo.ee.models.ee.forminput.activeagentpower.Field
import java.util.Locale

class FormField {
    @SerializedName("type")
    var type:String? = null

    @SerializedName("placeholder")
    var placeholder:String? = null

    var name:String? = null

    var formData:String? = null

    var description:String? = null

    var isSelected = false

    @SerializedName("title")
    var title:String? = null

    @SerializedName("id")
    var id:String? = null

    var isOptional = false

    @SerializedName("keyboardType")
    var keyboardType:String? = null

    /**
     * Pipe-separated tokens, matched without regard to case by isValidInput: "optional",
     * "notempty", "email" and "phone".
     */
    @SerializedName("validation")
    var validation:String = ""

    @SerializedName("options")
    var options:ArrayList<DropDownOption> = ArrayList()

    var showCountryPicker:Boolean = false

    var includeCountries:ArrayList<String> = ArrayList()

    var excludeCountries:ArrayList<String> = ArrayList()

    /**
     * Phone parts are stored under "countryCode" and "number", and the picker's country under
     * "nameCode".
     */
    var values:HashMap<String,String> = HashMap()

    fun getClone():FormField{
        val field = FormField()
        field.name = this.name
        field.type = this.type
        field.id = this.id
        field.description = this.description
        field.formData = this.formData
        field.isSelected = this.isSelected
        field.isOptional = this.isOptional
        field.keyboardType = this.keyboardType
        field.description = this.description
        field.placeholder = placeholder
        field.title = title
        field.validation = validation
        field.showCountryPicker = showCountryPicker
        // New lists, a new map and new option objects are made, so editing the clone leaves the
        // source field unchanged.
        field.includeCountries = ArrayList(includeCountries)
        field.excludeCountries = ArrayList(excludeCountries)
        field.values = HashMap(values)
        field.options = options.mapTo(ArrayList()) { o -> DropDownOption().also { it.selected = o.selected; it.value = o.value; it.text = o.text } }
        return field
    }

    fun getForActiveAgentPower(): Field {
        val f = Field()
        f.id = id
        f.name = title
        f.type = type
        f.value = getSavedData()
        return f
    }

    fun getSavedData():String?{
        return if(type == "phone"){
            getPhoneNumber()
        }else{
            formData
        }
    }

    /**
     * A phone number counts as present once the "number" key is set, even if its value is an empty
     * string.
     */
    fun hasData():Boolean{
        return if(type == "dropdown"){
             getSelectedOption() != null
        }else if(type == "phone"){
            values["number"] != null
        }else{
            formData != null
        }
    }

    fun getPhoneNumber():String{
        // A missing part becomes an empty string, so countryCode "44" with number "7700" gives
        // "447700".
        return (values["countryCode"] ?: "") + (values["number"] ?: "");
    }

    fun setPhoneNumber(countryCode:String,number:String){
        values["countryCode"] = countryCode
        values["number"] = number
    }

    fun setCountryNameCode(nameCode:String){
        values["nameCode"] = nameCode
    }

    fun getCountryNameCode():String?{
        return values["nameCode"]
    }

    fun isValidInput():Boolean{
        // For example, "NotEmpty|Email" becomes ["notempty", "email"].
        val validations = validation.lowercase(Locale.getDefault()).split("|")
        if(validations.contains("optional")) return true;
        val data = if(type == "phone")
            // The number is checked with a "+" prefix, so "44" and "7700" are tested as "+447700".
            // An empty number counts as no data.
            if(values["number"].isNullOrEmpty()) null else "+" + getPhoneNumber()
        else
            formData

        // Any field that is not optional fails when it has no data.
        if(data.isNullOrEmpty()){
            return false;
        }

        for(in_validation in validations){
            if(in_validation == "notempty" && data.isEmpty()){
                return false;
            }
            if(in_validation == "email" && !data.isEmailValid()){
                return false
            }
            if(in_validation == "phone" && !data.isPhoneValid()){
                return false
            }
        }
        return true
    }

    fun getInputType():Int{
        // Phone is tested before email, so validation "phone|email" gives a phone keyboard. The
        // contains check matches substrings of the validation text.
        return if(id == "phone" || validation.contains("phone") || type == "phone"){
            InputType.TYPE_CLASS_PHONE
        }else if(id == "email" || validation.contains("email") || type == "email"){
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        } else if(type == "password"){
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else{
            InputType.TYPE_CLASS_TEXT
        }
    }

    fun getOptionsAsArray():List<String>{
        // A "country" field with no options calls prepareCountries before the texts are collected.
        if(id == "country" && options.isEmpty()){
            prepareCountries()
        }

        val mArr = ArrayList<String>()
        for(option in options){
            mArr.add(option.text)
        }
        return mArr
    }

    fun prepareCountries(){
        Log.d("FormField","called prepareCountries")
    }

    fun markSelected(selectedText:String):List<DropDownOption>{
        // If no text matches, every option ends up unselected and formData becomes null. If
        // several options share a text, find picks the first one.
        val found = options.find { selectedText == it.text }
        options.forEach {
            it.selected = false
        }
        found?.selected = true
        formData = found?.value
        return options
    }

    fun getSelectedOption():DropDownOption?{
        return options.find { it.selected }
    }

    fun getOptionByText(text:String):DropDownOption?{
        return options.find { text == it.text }
    }
}
