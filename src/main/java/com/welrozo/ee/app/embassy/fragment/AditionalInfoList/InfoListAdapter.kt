/*
 * Shows the display inputs of an AgentPowerSection in a RecyclerView, labelling each row with its
 * one-based number, a localized prefix, the input name and the data of its form's first field.
 * Each ViewHolder sends clicks back to the adapter. Card taps go to the optional Callbacks. Either
 * edit control rebuilds the fragment section's input list around the tapped input and opens the
 * additional-info screen.
 */
package com.welrozo.ee.app.embassy.fragment.AditionalInfoList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPowerSection
import com.welrozo.ee.app.embassy.uistructure.agentpower.Input
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class InfoListAdapter(internal var section: AgentPowerSection, internal var fragment: AdditionalInfoListFragment) : RecyclerView.Adapter<InfoListAdapter.ViewHolder>() {

    internal var callbacks: Callbacks? = null
    /**
     * Read once when the adapter is built; getItemCount, binding and editing all index into this
     * list.
     */
    internal var list: List<Input> = section.getDisplayInputs()

    fun setCallbacks(callbacks: Callbacks) {
        this.callbacks = callbacks
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.ee_power_info_list_item, parent, false)

        return ViewHolder(itemView, this)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val input = list[position]
        val inputName: String
        // Takes the formData of the first cell of the first row of the first form section, and
        // first() throws NoSuchElementException if any of those levels is empty. For an input
        // named Name whose first field holds X, the text is the localized use string followed by
        // "Name : X".
        inputName = StringResource.get(R.string.use) + " " + input.name + " : " + input.form.sections.first().rows.first().first().formData

        holder.name!!.setText(inputName)
        // Adapter positions start at zero, so row 0 shows "1. ".
        holder.position!!.setText("" + (position + 1) + ". ")
        holder.editBtn!!.visibility = View.VISIBLE

    }

    override fun getItemCount(): Int {
        return list.size
    }

    interface Callbacks {

        fun onItemClick(holder: ViewHolder, position: Int)

        fun onClickEdit(holder: ViewHolder, position: Int)
    }

    /**
     * Without a Callbacks registered through setCallbacks the click is ignored.
     */
    fun onItemClick(holder: ViewHolder, position: Int) {
        if (callbacks != null) {
            callbacks!!.onItemClick(holder, position)
        }
    }

    /**
     * Builds a copy of the fragment section's inputForms in their original order. The tapped input
     * keeps its own instance and every other entry is cloned. With forms A, B, C and B tapped, the
     * result is [clone of A, displayed B, clone of C].
     */
    fun onClickEdit(holder: ViewHolder, position: Int) {
        val list1: MutableList<Input>
        val input = list[position]
        list1 = ArrayList()
        for (input1 in fragment.section!!.inputs.inputForms) {
            // Ids match case-insensitively, so "abc" and "ABC" count as the same input.
            if (input.id.equals(input1.id, ignoreCase = true)) {
                list1.add(input)
            } else {
                list1.add(input1.clone)
            }
        }
        // activity!! throws unless the fragment is attached; the adapter's own section and the
        // fragment's power go along with the rebuilt list.
        FragmentNavigation.newInstance(fragment.activity!!.getSupportFragmentManager(), FragmentNavigation.MAIN_CONTAINER).navigateToAdditionalinfo(section, fragment.power, list1, true)

    }

    /**
     * Finds its views once and listens for clicks on the card and both edit controls; each !!
     * throws if the inflated layout lacks that id.
     */
    class ViewHolder(itemView: View, internal var adapter: InfoListAdapter) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var name: TextView? = null
        var card: CardView? = null
        var edit: ImageView? = null
        // Getter renamed so it does not clash with RecyclerView.ViewHolder.getPosition()
        @get:JvmName("getPosition_2")
        var position: TextView? = null
        var editBtn:TextView?=null

        init {
            name = itemView.findViewById(R.id.name)
            card = itemView.findViewById(R.id.card)
            edit = itemView.findViewById(R.id.edit)
            position = itemView.findViewById(R.id.position)
            editBtn=itemView.findViewById(R.id.editBtn)

            card!!.setOnClickListener(this)
            edit!!.setOnClickListener(this)
            editBtn!!.setOnClickListener(this)
        }

        /**
         * adapterPosition is read at click time, so it gives the row's current place in the
         * adapter rather than the one it had when bound.
         */
        override fun onClick(view: View) {
            when (view.id) {
                R.id.card -> {
                    adapter.onItemClick(this, adapterPosition)
                }
                R.id.edit -> {
                    adapter.onClickEdit(this, adapterPosition)
                }

                R.id.editBtn -> {
                    adapter.onClickEdit(this, adapterPosition)
                }

            }
        }
    }


}
