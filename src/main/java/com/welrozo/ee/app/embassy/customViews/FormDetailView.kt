/*
 * Shows a filled Form as read-only label/value rows. buildForm clears the view, then walks
 * sections, rows and fields in order and adds one inflated row per field.
 */
package com.welrozo.ee.app.embassy.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.Form
import com.welrozo.ee.app.embassy.uistructure.FormField

class FormDetailView  : LinearLayout {
    constructor(context : Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun buildForm(form : Form) {
        removeAllViews()
        form.sections.forEach { formSection ->
            formSection.rows.forEach { ff ->
                ff.forEach { formField ->
                   addView(buildFiled(formField))
                }
            }
        }
    }

    /**
     * Inflated with attachToRoot false, so buildForm adds the row itself. The label gets " : "
     * appended. Phone fields show the combined number from getPhoneNumber, and every other type
     * shows formData as it stands.
     */
    fun buildFiled(formField: FormField) : View {
      val rowLayout =  LayoutInflater.from(context).inflate(R.layout.em_form_detail_row, this, false)
        rowLayout.findViewById<TextView>(R.id.label).text = formField.title + " : "
        rowLayout.findViewById<TextView>(R.id.data).text = if(formField.type == "phone") formField.getPhoneNumber() else formField.formData
        return rowLayout
    }
}
