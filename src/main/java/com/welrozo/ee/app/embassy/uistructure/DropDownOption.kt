/*
 * Holds one dropdown choice read by Gson: display text, submitted value and a selected flag, which
 * reset clears.
 */
package com.welrozo.ee.app.embassy.uistructure

import com.google.gson.annotations.SerializedName

class DropDownOption {
    @SerializedName("selected")
    var selected:Boolean = false

    @SerializedName("value")
    var value:String = ""

    @SerializedName("text")
    var text:String = ""

    fun reset(){
        selected = false
    }
}
