/*
 * Validates EditText text as a month from 1 to 12 or as a positive year. Empty text gives false,
 * and non-numeric text makes toInt throw a NumberFormatException.
 */
package com.welrozo.ee.app.embassy.util.extention

import android.widget.EditText

fun EditText.isValidMonth(): Boolean{
    var valid = false

    if(this.text.toString().isNotEmpty()){
        val value = this.text.toString()
        val i = value.toInt()
        valid = i>0 && i<13

    }
    return valid

}

fun EditText.isValidYear(): Boolean{

    var valid = false

    if(this.text.toString().isNotEmpty()){
        val year = this.text.toString()
        val i = year.toInt()
        valid = i>0

    }
    return valid
}
