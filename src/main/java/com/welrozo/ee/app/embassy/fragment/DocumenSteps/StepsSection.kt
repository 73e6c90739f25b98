/*
 * Renders one titled section of document steps inside a sectioned RecyclerView. Each Item becomes
 * a row with a title, a status icon and a checkbox. Binding asks DocStepsPresenter.documentSteps
 * whether the step still waits on other steps, and that answer sets the text colour and the icon.
 * A tap on a row's container goes from the view holder to onItemClick. That method turns the
 * adapter position into an index in stepList, then either passes the Item to itemClickListener or,
 * for a waiting step, shows a toast and tracks an event.
 */
package com.welrozo.ee.app.embassy.fragment.DocumenSteps

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.mixpanel.MixPanelService
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.uistructure.DocumentSteps.Item

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import net.igenius.customcheckbox.CustomCheckBox

/**
 * The shared adapter is kept so that click positions, which count every section's rows and
 * headers, can be mapped back into stepList.
 */
class StepsSection(
    internal var activity: Activity,
    internal var stepList : List<Item>,
    internal var title : String,
    internal var adapter: SectionedRecyclerViewAdapter,
    internal var itemClickListener: (Item) -> Unit
) : Section(
    SectionParameters.builder().headerResourceId(R.layout.doc_step_section_header)
        .itemResourceId(R.layout.doc_step_section_item).build()
) {
    private val TAG : String = "StepsSection";
    // ItemClickListener interface
    interface ItemClickListener {
        fun onItemClick(item: Item)
    }

    /**
     * The row count comes straight from stepList, so an empty list shows only the header.
     */
    override fun getContentItemsTotal(): Int {
        return stepList.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return StepItemViewHolder(view,this)
    }

    /**
     * Only the container view gets the click listener, and the holder hands every tap back to its
     * owning section.
     */
    inner class StepItemViewHolder(
        itemView: View,
        adapter: StepsSection
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var name: TextView = itemView.findViewById<View>(R.id.name) as TextView
        internal var cmb: CustomCheckBox = itemView.findViewById<View>(R.id.cmb) as CustomCheckBox
        internal var container: LinearLayout = itemView.findViewById<View>(R.id.container) as LinearLayout

        internal var icon: ImageView = itemView.findViewById<View>(R.id.icon) as ImageView
        internal var adapter: StepsSection
        init {
            this.adapter = adapter
            this.container.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition is the position in the whole adapter, not in this section, so
            // onItemClick has to convert it.
            adapter.onItemClick(adapterPosition,this)
        }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return StepHeaderViewHolder(view)
    }

    inner class StepHeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        internal var title : TextView = itemView.findViewById<View>(R.id.title) as TextView
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as StepItemViewHolder
        // Both branches set visibility and clickability because holders are recycled. Without the
        // else branch, a holder once bound to the step with id 8 would stay hidden for later
        // steps. INVISIBLE keeps the row's space.
        if (stepList[position].id == 8){
            itemHolder.container.visibility = View.INVISIBLE
            itemHolder.container.isClickable= false
        }else{
            itemHolder.container.visibility = View.VISIBLE
            itemHolder.container.isClickable= true
        }
        itemHolder.name.text = stepList[position].title
        // The checkbox is only a display, and setImageIcon hides it in every case.
        itemHolder.cmb.isEnabled = false

        val isComplete = stepList.get(position).isComplete
        itemHolder.cmb.isChecked = isComplete

        // The same wait check runs again in onItemClick, so a greyed row also rejects taps.
        val hasWait = DocStepsPresenter.documentSteps.hasWait(stepList.get(position).getWaitForAsArray())
        if (hasWait){
            itemHolder.name.setTextColor(activity.getResources().getColor(R.color.themeBorder));
        }else{
            itemHolder.name.setTextColor(activity.getResources().getColor(R.color.textBlack));
        }
        setImageIcon(itemHolder,isComplete,hasWait);
    }

    /**
     * Waiting takes priority over completion. A complete step that still waits shows circle_grey,
     * not checked. Every branch shows the icon and sets the checkbox to GONE.
     */
    fun setImageIcon(h : StepItemViewHolder , isComplete : Boolean , hasWait : Boolean){
        //if the step has wait for step , it's icon should be circle_grey
        if (hasWait){
            h.cmb.visibility = View.GONE
            h.icon.visibility = View.VISIBLE
            h.icon.setImageResource(R.drawable.circle_grey);
        }
        else{
            if (isComplete){
                h.icon.visibility = View.VISIBLE
                h.cmb.visibility = View.GONE
                h.icon.setImageResource(R.drawable.checked);
            }else{
                h.icon.visibility = View.VISIBLE
                h.cmb.visibility = View.GONE
                h.icon.setImageResource(R.drawable.exclamation_yellow);
            }
        }
    }
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        // The !! throws if the library passes a null holder.
        var itemHolder: StepHeaderViewHolder? = holder as StepHeaderViewHolder?
        itemHolder!!.title.text = title
    }
    fun onItemClick(position: Int, holder: StepItemViewHolder) {
        // For example, if this section's header is at adapter position 3, a tap at position 5 maps
        // to index 1.
        val index: Int = adapter.getPositionInSection(position)
        val item: Item = stepList[index]
        val hasWait = DocStepsPresenter.documentSteps.hasWait(item.getWaitForAsArray())
        if (itemClickListener != null && !hasWait) {
            itemClickListener?.invoke(item)
        }else {
            // The log line runs on every rejected tap. The toast and tracking event only fire when
            // the step is waiting.
            Log.e(TAG , "cannot call item click becasue itemClickListener null or hasWait : $hasWait")
            if(hasWait) {
                val errormsg = activity.getString(R.string.incomplete_steps_error)
                Toast.makeText(activity, errormsg, Toast.LENGTH_SHORT).show()
                MixPanelService.getInstance().track(Variables.clickInvalidStep, mapOf(
                    Pair(
                        "reason", "click on a inactive step"
                    )
                ))
            }
        }
    }
}
