/*
 * Shows one form as a section of a sectioned RecyclerView: a header row with the given title, then
 * one item row for each FormSection in the form's sections list. Binding an item clears a
 * CustomFormContainer and rebuilds it from that section's rows of fields. The header hides itself
 * when the title is empty. The section keeps the sections list it took at construction, so row
 * count and binding follow that list.
 */
package com.welrozo.ee.app.embassy.fragment.request

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.customViews.CustomFormContainer
import com.welrozo.ee.app.embassy.uistructure.FormField
import com.welrozo.ee.app.embassy.uistructure.FormSection
import com.welrozo.ee.app.embassy.uistructure.UiForm

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class RequestFormSection(
    internal var adapter:SectionedRecyclerViewAdapter,
    internal var activity:Activity,
    internal var title:String,
    internal var form:UiForm
) : Section(
    SectionParameters.builder().headerResourceId(R.layout.doc_step_section_header).itemResourceId(
        R.layout.request_form_section_item).build()
) {

    /**
     * Replaced in init by the same list object as form.form.sections, so changes made to that list
     * also show up here.
     */
    private var sectionsList = ArrayList<FormSection>()
    init {
        sectionsList = form.form.sections
    }
    /**
     * One content row per form section, so an empty sections list leaves only the header.
     */
    override fun getContentItemsTotal(): Int {
       return sectionsList.size
    }

    /**
     * The library passes in the inflated request_form_section_item view, and the code asserts it
     * is non-null.
     */
    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        return RequestFromItemViewHolder(view!!)
    }

    /**
     * The position counts only this section's content rows, so it indexes sectionsList directly.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val myItemViewHolder = holder as RequestFromItemViewHolder

        val fieldsRow = sectionsList[position].rows
        myItemViewHolder.setData(fieldsRow)
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder
    {
        return RequestFromHeaderViewHolder(view!!)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val headerViewHolder = holder as RequestFromHeaderViewHolder

        headerViewHolder.setData(title)
    }

    inner class RequestFromItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var formContainer:CustomFormContainer

        init {
            formContainer = itemView.findViewById(R.id.formContainer)
        }

        /**
         * Holders are recycled, so the container is cleared first; otherwise a reused row would
         * keep the fields of the section it showed before and add the new ones after them.
         */
        fun setData(rows:ArrayList< ArrayList<FormField> >){
            formContainer.removeAllViews()
            formContainer.buildForm(rows)

        }
    }

    inner class RequestFromHeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        internal var title: TextView

        init {
            title = itemView.findViewById(com.hbb20.R.id.title)
        }

        /**
         * An empty title (length 0) collapses the TextView with GONE. The VISIBLE branch is needed
         * because a recycled header may have been hidden by an earlier empty title.
         */
        fun setData(titleText:String){
            title.text = titleText

            if(titleText.length == 0){
                title.visibility = View.GONE
            }else{
                title.visibility = View.VISIBLE
            }

        }
    }

}
