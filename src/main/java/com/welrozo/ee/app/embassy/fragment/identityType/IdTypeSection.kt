/*
 * Draws one PoaSection inside a SectionedRecyclerViewAdapter as a header, with the title in
 * capitals, followed by one row per IdDocument. A click on any of several views in a row is mapped
 * from the global adapter position to the index within this section. That item, the section and
 * the holder are then passed to the registered Callbacks. Selection flags are kept on the
 * IdDocument objects themselves. Binding reads them to draw the checkbox and icons, and
 * selectOption changes them according to the section's required count.
 */
package com.welrozo.ee.app.embassy.fragment.identityType

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdDocument
import com.welrozo.ee.app.embassy.uistructure.poaVerify.Section as PoaSection

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import net.igenius.customcheckbox.CustomCheckBox

class IdTypeSection(internal var section: PoaSection, internal var adapter: SectionedRecyclerViewAdapter) : Section(SectionParameters.builder().itemResourceId(R.layout.em_id_type_list_item).headerResourceId(R.layout.em_id_type_list_header_item).build()) {


    /**
     * Read once when the section is built, and every row is indexed into this list.
     */
    var list: List<IdDocument> = section.idDocuments

    interface Callbacks {
        fun OnItemClick(selection: PoaSection, item: IdDocument,holder:ItemViewHolder)

    }

    /**
     * Every clickable view found in the row shares one click handler, so tapping the name, an icon
     * or a container all count as a click on the row.
     */
    inner class ItemViewHolder(itemView: View, internal var adapter: IdTypeSection) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var name: TextView
        var cmb: CustomCheckBox?
        var dateContainer: LinearLayout?
        var mainContainer: LinearLayout?
        var forward: ImageView?
        var cmbIcon: ImageView
        var selectedIcon: ImageView

        init {
            name = itemView.findViewById(R.id.name)
            cmb = itemView.findViewById(R.id.cmb)
            dateContainer = itemView.findViewById(R.id.dateContainer)
            mainContainer =  itemView.findViewById(R.id.mainContainer)
            forward = itemView.findViewById(R.id.forward)
            cmbIcon = itemView.findViewById(R.id.cmbIcon)
            selectedIcon = itemView.findViewById(R.id.selectedIcon)


            name.setOnClickListener(this)
            if(cmb!=null)cmb!!.setOnClickListener(this)
            forward!!.setOnClickListener(this)
            if(dateContainer!=null)dateContainer!!.setOnClickListener(this)
            if(mainContainer!=null)mainContainer!!.setOnClickListener(this)
            if(cmbIcon!=null)cmbIcon!!.setOnClickListener(this)
            if(selectedIcon!=null)selectedIcon!!.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            adapter.OnItemClick(adapterPosition,this)

        }
    }

    internal inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var title: TextView?

        init {
            title = itemView.findViewById(R.id.title)

        }
    }

    override fun getContentItemsTotal(): Int {
        return list.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view,this)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemViewHolder
        val s = list[position]
        // Required documents get a trailing asterisk, so a required item named "X" is shown as
        // "X*".
        var name = s.name + (if (section.isRequiredId(s)) "*" else "")
        itemHolder.name!!.text = name


        // A selection that has not been processed is cleared on every bind, so only processed
        // selections last through a redraw of the row.
        if (s.isSelected && !s.isProcessed) s.isSelected = false
        itemHolder.cmb!!.isChecked =  s.isSelected

        setSelected(holder,position)


    }
    /**
     * A selected item gets the checked drawable and a visible selectedIcon. An unselected item
     * gets the grey circle and a hidden selectedIcon.
     */
    fun setSelected(holder: RecyclerView.ViewHolder,position: Int){
        val itemHolder = holder as ItemViewHolder
        val s = list[position]
        if(s.isSelected)itemHolder.cmbIcon.setImageResource(R.drawable.checked)else itemHolder.cmbIcon.setImageResource(R.drawable.circle_grey)
        itemHolder.selectedIcon.visibility = if(s.isSelected)View.VISIBLE else View.GONE
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        // The header shows the section's title, forced to all caps.
        val headerHolder = holder as HeaderViewHolder?
        headerHolder!!.title!!.text = section.title
        headerHolder.title!!.isAllCaps = true

    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }
    // A single required id behaves like a radio group; otherwise toggling is limited to the required count
    fun selectOption(idDocument:IdDocument){
        // With required 1 and items A and B, where A is selected, clicking B leaves only B
        // selected, and clicking A again leaves none selected. In every branch only the flags
        // change and nothing is redrawn.
        if(section.required == 1){
            for(item in list){
                item.isSelected = idDocument.getId() == item.getId() && !idDocument.isSelected
            }

        }else{
            if(section.required > 1){
                val s = section.selectedPoaIds
                var force = false
                // When required is 2 and two ids are already selected, clicking a third,
                // unselected item is ignored, while clicking a selected item still deselects it.
                if(section.required == s.size && !idDocument.isSelected){
                    force = true
                }
                if(!force)idDocument.isSelected = !idDocument.isSelected
            }else{
                // A required count of zero or less puts no limit on how many items can be toggled
                // on.
                idDocument.isSelected = !idDocument.isSelected
            }
        }

    }
    /**
     * getPositionInSection turns the global adapter position into an index into list. If no
     * callbacks are set, the click is dropped.
     */
    private fun OnItemClick(adapterPosition: Int,holder: ItemViewHolder) {
            val position = adapter.getPositionInSection(adapterPosition)
            val item = list[position]
            if(callbacks!=null)callbacks!!.OnItemClick(section,item,holder)

    }
    var callbacks:Callbacks? = null
    /**
     * Returns the section itself, so registration can be chained where the section is created.
     */
    fun setCallbacks(callbacks: Callbacks): IdTypeSection {
        this.callbacks = callbacks
        return  this
    }

}
