/*
 * Describes one form section: a title, a description, flags to hide each of them, and rows, where
 * each row is an ordered list of fields. getClone copies the simple properties and builds new row
 * lists of cloned fields, so the copy shares no row or field objects with the source.
 */
package com.welrozo.ee.app.embassy.uistructure

import com.google.gson.annotations.SerializedName

class FormSection {
    @SerializedName("title")
    var title:String = ""

    @SerializedName("description")
    var description = ""

    @SerializedName("hideTitle")
    var hideTitle:Boolean = false

    @SerializedName("hideDescription")
    var hideDescription:Boolean = false

    @SerializedName("rows")
    var rows:ArrayList<ArrayList<FormField>> = ArrayList()

    fun getClone():FormSection{
        val section = FormSection()
        section.description = this.description
        section.hideTitle = this.hideTitle
        section.hideDescription = this.hideDescription
        section.title = this.title
        for(_rows in this.rows){
            val row = ArrayList<FormField>()
            for(field in _rows){
                row.add(field.getClone())
            }
            section.rows.add(row)
        }
        return section
    }
}
