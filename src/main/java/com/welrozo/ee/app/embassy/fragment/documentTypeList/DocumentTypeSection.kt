/*
 * Supplies one section of a SectionedRecyclerViewAdapter that lists document types. Rows are
 * inflated from doc_type_section_item and bound by DocTypeItemViewHolder. That holder reads this
 * section's adapter and docList to locate its own item, and it reports taps through onClickItem.
 * The header holder is blanked and hidden, so the section shows only its rows.
 */
package com.welrozo.ee.app.embassy.fragment.documentTypeList

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.documentTypeList.viewholders.DocTypeHeaderViewHolder
import com.welrozo.ee.app.embassy.fragment.documentTypeList.viewholders.DocTypeItemViewHolder
import com.welrozo.ee.app.embassy.uistructure.documenttypes.DocumentSection
import com.welrozo.ee.app.embassy.uistructure.documenttypes.DocumentSectionItem

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class DocumentTypeSection(servicesList: ArrayList<DocumentSectionItem>, adapter: SectionedRecyclerViewAdapter) : Section(SectionParameters.builder().itemResourceId(R.layout.doc_type_section_item).build())
{
    /**
     * Invoked by DocTypeItemViewHolder.clickItem with null as the first argument and the tapped
     * item as the second; while this stays null, taps do nothing.
     */
    var onClickItem: ((DocumentSection?, DocumentSectionItem) -> Unit)? = null
    var servicesList: ArrayList<DocumentSectionItem> = servicesList
    /**
     * Held so view holders can turn their flat adapter position into an index within this section.
     */
    var adapter: SectionedRecyclerViewAdapter = adapter
    /**
     * Backing list for the row count and binding; init replaces this empty list with the
     * constructor's list, so it refers to the same instance as servicesList.
     */
    var docList = ArrayList<DocumentSectionItem>()
    override fun getContentItemsTotal(): Int {
        return docList.size
    }

    /**
     * The item looked up here goes unused, because setData repeats the position lookup through the
     * adapter on its own.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder: DocTypeItemViewHolder = holder as DocTypeItemViewHolder
        val item: DocumentSectionItem = docList.get(position)
        holder.setData()
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val holder: DocTypeHeaderViewHolder = holder as DocTypeHeaderViewHolder

        holder.title.text = ""

        // GONE removes the header from layout as well as hiding it, so it takes no space above the
        // rows.
        holder.parentView.visibility = View.GONE
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return  DocTypeItemViewHolder(view, this)
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return DocTypeHeaderViewHolder(view)
    }

    init {
        this.docList = servicesList
    }
}
