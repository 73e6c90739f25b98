/*
 * Shows a list of IdType entries as checkbox rows, and after a click leaves the clicked entry as
 * the only one selected. Clicks on a row's container or its checkbox go through the view holder to
 * the adapter. The adapter clears every isSelected flag, sets the flag of the clicked entry and
 * redraws all rows from those flags.
 */
package com.welrozo.ee.app.embassy.fragment.identityType

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdType

import net.igenius.customcheckbox.CustomCheckBox

class IdTypeAdapter(internal var list: List<IdType>, internal var activity: Activity) : RecyclerView.Adapter<IdTypeAdapter.IdTypeViewholder>(){
    private val TAG = "IdTypeAdapter"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IdTypeViewholder {
        return IdTypeAdapter.IdTypeViewholder(LayoutInflater.from(activity).inflate(R.layout.em_termination_check_field, parent, false),this)

    }
    /**
     * The tick comes only from the IdType flag, so a row recycled from another position never
     * keeps a stale tick; the extra text view is always hidden.
     */
    override fun onBindViewHolder(holderView: IdTypeViewholder, position: Int) {
        val s = list[position]
        holderView.name!!.text = s.name
        holderView.text.visibility = View.GONE
        holderView.cmb.isChecked = s.isSelected
    }
    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * Clicking a row that is already selected leaves it selected, because the clear and the re-set
     * happen together. notifyDataSetChanged redraws every row, since the row that was ticked
     * before can be anywhere in the list.
     */
    fun onItemClick(position: Int, holder: IdTypeViewholder){
        Log.d(TAG,"Item clikked")
        unSelectAll()
        list[position].isSelected = true
        notifyDataSetChanged()

    }
    fun unSelectAll(){
        for(s in list) s.isSelected = false
    }
    /**
     * Holds the row's views and a link back to the adapter, so that a click reaches onItemClick
     * with the row's current adapter position.
     */
    class IdTypeViewholder(itemView: View, internal var adapter: IdTypeAdapter) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var dateContainer: LinearLayout
        internal var cmb: CustomCheckBox
        internal var name: TextView
        internal var text: TextView

        init {
            dateContainer = itemView.findViewById(R.id.dateContainer)
            cmb = itemView.findViewById(R.id.cmb)
            name = itemView.findViewById(R.id.name)
            text = itemView.findViewById(R.id.text)


            dateContainer.setOnClickListener(this)
            cmb.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            adapter.onItemClick(adapterPosition,this)
        }
    }
}
