/*
 * Groups the input forms and an optional selection form, read with Gson, and looks up forms and
 * dropdown options inside them.
 */
package com.welrozo.ee.app.embassy.uistructure

import com.google.gson.annotations.SerializedName
import com.welrozo.ee.app.embassy.uistructure.agentpower.Input

class Inputs {
    @SerializedName("inputForms")
    var inputForms:ArrayList<Input> = ArrayList()

    @SerializedName("inputSelections")
    var inputSelections:Form? = null

    /**
     * Returns the first form whose id matches. If none matches, first throws
     * NoSuchElementException.
     */
    fun getInputFormById(id:String):Input{
        return inputForms.filter {
                id == it.id
        }.first()
    }

   fun getRequiredDetailsText():String{
       // With no forms the result is empty text. Otherwise the first form's name is returned.
       if(inputForms.isEmpty()) return ""
       val inputText = inputForms.first().name
       for((index,input) in inputForms.withIndex()){
           if(index == 0) continue
           input.name.toString()
       }
       return inputText
   }

    fun getInputSectionByOptionText(text:String):DropDownOption?{
        var found:DropDownOption? = null
        inputSelections?.getFormFields()?.forEach {
            // The elvis operator keeps the first match; later fields are still scanned but cannot
            // replace it. The result is null when inputSelections is null.
            found = found ?: it.getOptionByText(text)
        }
        return found
    }


}
