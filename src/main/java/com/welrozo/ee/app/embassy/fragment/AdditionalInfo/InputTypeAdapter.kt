/*
 * Shows a list of Input entries as tappable cards. The entry whose name matches selected, ignoring
 * case, is highlighted by swapping the card and text colours. A tap flows from the ViewHolder's
 * click listener to onItemClick, which hands the tapped Input to the fragment's presenter.
 * selected is plain shared state that is read on each bind, so changing it restyles a row only
 * when that row is bound again.
 */
package com.welrozo.ee.app.embassy.fragment.AdditionalInfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPowerSection
import com.welrozo.ee.app.embassy.uistructure.agentpower.Input

class InputTypeAdapter(internal var section: AgentPowerSection, internal var fragment: AdditionalInfoFragment, internal var list: List<Input>) : RecyclerView.Adapter<InputTypeAdapter.ViewHolder>() {
    /**
     * Compared with each row by name, ignoring case, not by identity; while null, every row is
     * drawn unselected.
     */
    var selected: Input? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InputTypeAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ee_input_type_item, parent, false)
        return ViewHolder(view, this)
    }


    override fun onBindViewHolder(holder: InputTypeAdapter.ViewHolder, position: Int) {

        holder.name!!.text = list[position].name
        if (selected != null) {
            // For example, if selected has the name "Passport", a row named "PASSPORT" is drawn
            // highlighted.
            setSelectedInputStyle(holder, list[position].name.equals(selected!!.name, ignoreCase = true))
        } else {
            setSelectedInputStyle(holder, false)
        }
    }


    /**
     * Both branches set both the card and the text colour, so a recycled holder never keeps the
     * previous row's styling.
     */
    private fun setSelectedInputStyle(holder: ViewHolder, isSelected: Boolean) {
        if (isSelected) {
            holder.card!!.setCardBackgroundColor(fragment.resources.getColor(R.color.themeTextGray))
            holder.name!!.setTextColor(fragment.resources.getColor(R.color.themewhite))
        } else {
            holder.card!!.setCardBackgroundColor(fragment.resources.getColor(R.color.themewhite))
            holder.name!!.setTextColor(fragment.resources.getColor(R.color.themeTextGray))
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View, internal var adapter: InputTypeAdapter) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        internal var name: TextView? = itemView.findViewById(R.id.name)
        internal var card: CardView? = itemView.findViewById(R.id.card)

        /**
         * Only the card gets the listener, so taps elsewhere in the item view are not reported.
         */
        init {
            card!!.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            when (v.id) {
                // The position is read when the tap happens, not captured at bind time, so it
                // follows the row's current place in the list.
                R.id.card -> adapter.onItemClick(this, adapterPosition)
                else -> {
                }
            }
        }
    }

    /**
     * The holder is not used; the presenter receives the Input at that position.
     */
    fun onItemClick(holder: InputTypeAdapter.ViewHolder, position: Int) {
        fragment.presenter.showInputTypeChangeDialog(list[position])
    }

}
