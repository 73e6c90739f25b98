/*
 * Binds each AgentPowerSection to a row showing its name, icon and a count of selected powers, and
 * turns row taps into navigation. Each ViewHolder registers itself as the click listener on its
 * row's parent view and calls onItemClick with its current adapter position. onItemClick then
 * picks the target screen from the section at that position.
 */
package com.welrozo.ee.app.embassy.fragment.agentPowerSections

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.customViews.AgentPowerIcon
import com.welrozo.ee.app.embassy.customViews.CircleTextView
import com.welrozo.ee.app.embassy.services.AgentPowerService
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPowerSection
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class PowerSectionAdapter(
    internal var fragment: AgentPowerSectionFragment,
    internal var list:List<AgentPowerSection>,
    )
    :
    RecyclerView.Adapter<PowerSectionAdapter.ViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.power_section_item, parent, false)
        return ViewHolder(itemView,this);
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.name!!.text = item.name
        holder.icon!!.setIconResource(item)
        var totalSelected: Int = item.selectedPowerCount

        //if its user added data, then get values directly from there
        if(item.icon == "own") {
            totalSelected = AgentPowerService.getInstance().activeCustomAgentPowers.size;
        }

        // INVISIBLE rather than GONE keeps the badge's space, so the row layout stays the same
        // whatever the count. For example, a count of 3 shows "3" and a count of 0 hides the
        // badge.
        if(totalSelected > 0) {
            holder.selectedCount!!.visibility = View.VISIBLE
            holder.selectedCount!!.text = totalSelected.toString()
        } else {
            holder.selectedCount!!.visibility = View.INVISIBLE
        }
        //if its last section, then make blue color
        if(position == list.size-1) {
            holder.name!!.setTextColor(holder.name!!.context.resources.getColor(R.color.embassyBlue))
        } else {
            holder.name!!.setTextColor(holder.name!!.context.resources.getColor(R.color.textBlack))
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Only a last row whose id is "add_your_own" goes to the add-your-own screen. Every other row,
     * including a last row with a different id, opens the agent power list for that section. Both
     * paths use the activity's support fragment manager on MAIN_CONTAINER, so the fragment must be
     * attached to an activity.
     */
    fun onItemClick(viewHolder: ViewHolder, position: Int) {
        val item = list.get(position)

        if(position==list.size -1) {
            if(item.id !== null && item.id == "add_your_own") {
                FragmentNavigation.newInstance(fragment.activity!!.getSupportFragmentManager(), FragmentNavigation.MAIN_CONTAINER)
                    .navigateToAddYourOwn()
                return
            }
        }

        FragmentNavigation.newInstance(fragment.activity!!.getSupportFragmentManager(), FragmentNavigation.MAIN_CONTAINER)
            .navigateToAgentPowerList(list.get(position))
    }

    class ViewHolder(itemView: View,internal var adapter: PowerSectionAdapter) :
        RecyclerView.ViewHolder(itemView),View.OnClickListener
    {
        // Views are looked up once per holder. parent is dereferenced with !! in init, so a row
        // layout without parentView makes construction throw.
        internal var parent: LinearLayout? = itemView.findViewById(R.id.parentView)
        internal var name: TextView? = itemView.findViewById(R.id.name)
        internal var icon: AgentPowerIcon? = itemView.findViewById(R.id.icon);
        internal var selectedCount: CircleTextView? = itemView.findViewById(R.id.selectedCount)

        init {
            parent!!.setOnClickListener(this);
        }

        override fun onClick(v: View)
        {
            adapter.onItemClick(this,adapterPosition);
        }
    }

}
