/*
 * Models a form as sections that hold rows of fields, read with Gson. getFormFields flattens
 * sections, rows and fields, in order, into a new list, and isValidInputs checks that list field
 * by field. getClone deep-copies the form through FormSection.getClone.
 */
package com.welrozo.ee.app.embassy.uistructure

import com.google.gson.annotations.SerializedName

class Form {
    @SerializedName("sections")
    var sections:ArrayList<FormSection> = ArrayList()

    fun getFormFields():ArrayList<FormField>{
        val mArr = ArrayList<FormField>()
        for(section in sections){
            for(row in section.rows){
                for(field in row){
                    mArr.add(field)
                }
            }
        }
        return mArr
    }

    fun getClone():Form{
        val form = Form()
        for(section in sections){
            form.sections.add(section.getClone())
        }
        return form
    }

    fun isValidInputs():Boolean{
        for(field in getFormFields()){
            // This returns false on the first invalid field, so later fields are not checked.
            if(!field.isValidInput()){
                return false
            }
        }
        return true
    }
}
