/*
 * Shows regions as rows, each with a name and a selection mark, and passes the tapped Region to a
 * callback. The adapter keeps the given list by reference, so the list's owner can refill it and
 * call notifyDataSetChanged to change the rows. Each RegionViewHolder reads its Region from that
 * shared list through the adapter, both when it binds and when it is clicked.
 */
package com.welrozo.ee.app.embassy.dialogs.regionpicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.documenttypes.Region

class RegionAdapter (
    var regionList: ArrayList<Region>,
    var onItemClick: ((Region) -> Unit)
) : RecyclerView.Adapter<RegionAdapter.RegionViewHolder>(){

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RegionViewHolder {
        return RegionViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.region_item, parent, false
            )
            , this

        )
    }

    override fun getItemCount() = regionList.size

    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
        holder.setData()
    }

    class RegionViewHolder(itemView: View,
                                var adapter: RegionAdapter
    ) : RecyclerView.ViewHolder(itemView){

        var selectedIocn: ImageView = itemView.findViewById(R.id.selectedIocn)
        var text: TextView = itemView.findViewById(R.id.text)

        var parentView: LinearLayout = itemView.findViewById(R.id.parentView)

        /**
         * Finds the row's Region at adapterPosition instead of the bound index, and sets the click
         * listener again on each bind so that it replaces the listener left from the view's
         * earlier use.
         */
        fun setData(){
            val region = adapter.regionList[adapterPosition]
            text.text = region.name
            setIocn(region.selected)
            parentView.setOnClickListener {
                itemClick()
            }

        }

        /**
         * Both branches set visibility because a recycled view could still show the mark from its
         * earlier row.
         */
        fun setIocn(selected: Boolean){
            if(selected){
                selectedIocn.visibility = View.VISIBLE
            }else{
                selectedIocn.visibility = View.GONE
            }
        }

        fun itemClick(){
            adapter.onItemClick(adapter.regionList[adapterPosition])
        }

    }

}
