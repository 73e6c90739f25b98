/*
 * Shows a list of embassy name strings in a RecyclerView and marks the row whose string equals
 * selectedEmbassy with a visible icon. Each row is inflated from region_item and bound by its
 * holder, which reads the string at its current adapter position from embassyList. A tap stores
 * that string as selectedEmbassy and then passes it to onItemClick. The icon only moves when the
 * rows are bound again, for example after notifyDataSetChanged.
 */
package com.welrozo.ee.app.embassy.dialogs.embassypicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R

class EmbassyAdapter(
    var embassyList: ArrayList<String>,
    var onItemClick: (String) -> Unit,
    var selectedEmbassy: String? = null
) :
    RecyclerView.Adapter<EmbassyAdapter.EmbassyViewHolder>() {

    /**
     * Keeps a reference to its adapter so that binding and taps read the adapter's current list
     * and selection.
     */
    class EmbassyViewHolder(itemView: View, var adapter: EmbassyAdapter) :
        RecyclerView.ViewHolder(itemView) {
        var selectedIocn = itemView.findViewById(R.id.selectedIocn) as ImageView
        var text = itemView.findViewById(R.id.text) as TextView
        var parentView = itemView.findViewById(R.id.parentView) as LinearLayout

        fun setData() {
            val item = adapter.embassyList[adapterPosition]
            text.text = item
            // The mark is decided by string equality, so duplicate names in the list are all
            // marked together.
            setIocn(item == adapter.selectedEmbassy)
            parentView.setOnClickListener {
                itemClick()
            }
        }

        fun setIocn(selected: Boolean) {
            if (selected) {
                selectedIocn.visibility = View.VISIBLE
            } else
                selectedIocn.visibility = View.GONE
        }

        fun itemClick() {
            // The item is looked up again at tap time from the row's current position rather than
            // from the value shown when the row was bound.
            val item = adapter.embassyList[adapterPosition]
            // The selection is set before the callback runs, so a rebind that the callback
            // triggers already shows the new mark.
            adapter.selectedEmbassy = item
            adapter.onItemClick(item)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmbassyViewHolder {
        return EmbassyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.region_item,
                parent,
                false
            ), this
        )
    }

    override fun getItemCount(): Int {
        return embassyList.size
    }

    override fun onBindViewHolder(holder: EmbassyViewHolder, position: Int) {
        holder.setData()
    }
}
