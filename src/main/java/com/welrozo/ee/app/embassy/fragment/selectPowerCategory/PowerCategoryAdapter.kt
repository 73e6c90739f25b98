/*
 * Lists power category names and shows a check icon only beside a name equal to selected. A tap on
 * a row sets selected to that row's name and writes it to the selected custom power in
 * AgentPowerService. It then redraws every row so the old check disappears and the new one
 * appears. Each holder keeps the adapter to reach list and selected.
 */
package com.welrozo.ee.app.embassy.fragment.selectPowerCategory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.services.AgentPowerService

class PowerCategoryAdapter constructor(

    internal var list: List<String>,
    internal var selected: String?

) : RecyclerView.Adapter<PowerCategoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.em_power_category_item, parent, false)
        return ViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name = list[position]
        holder.name!!.setText(name)

        //check if item selected
        if (isSelected(name)) {
            holder.icon!!.visibility = View.VISIBLE
        } else {
            holder.icon!!.visibility = View.GONE
        }

    }

    private fun isSelected(categoryName: String): Boolean {
        // Exact string match. A null selected checks no row, and duplicate names in list would all
        // be checked.
        return selected != null && selected == categoryName
    }


    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View, adapter: PowerCategoryAdapter) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var name: TextView? = null
        var itemContainer: LinearLayout? = null
        var icon: ImageView? = null
        var adapter: PowerCategoryAdapter

        init {
            name = itemView.findViewById(R.id.name)
            itemContainer = itemView.findViewById(R.id.itemContainer)
            icon = itemView.findViewById(R.id.checkIcon)
            this.adapter = adapter
            itemContainer!!.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            adapter.selected = adapter.list[adapterPosition]
            //update selected custom power
            AgentPowerService.getInstance().getSelectedCustomPower()
                .setCategory(adapter.selected)
            // As an inner class, this calls the enclosing adapter's notifyDataSetChanged,
            // rebinding all rows against the new selection.
            notifyDataSetChanged()
        }


    }


}
