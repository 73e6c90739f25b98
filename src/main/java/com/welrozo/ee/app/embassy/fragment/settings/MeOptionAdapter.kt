/*
 * Shows a list of setting labels as rows inflated from ee_me_option_item and turns taps on them
 * into presenter calls. Each ViewHolder listens to its own row and switch, then hands the event
 * and its adapter position back to the adapter. The adapter decides by position alone: row 0
 * carries the facilitator mode switch and row 1 triggers logout. The fragment's presenter must
 * already be assigned before a row is tapped or toggled, because every event reads it.
 */
package com.welrozo.ee.app.embassy.fragment.settings

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.network2.LocalStorageService

/**
 * A null list is replaced by an empty one in init, so the list!! reads below never fail and a
 * missing list simply shows no rows.
 */
class MeOptionAdapter(list: List<String>?, fragment: SettingsFragment) :
    RecyclerView.Adapter<MeOptionAdapter.ViewHolder>() {
    internal var list: List<String>?
    internal var activity: Activity? = null
    internal var fragment: SettingsFragment
    private val TAG = "MeOptionAdapter"


    class ViewHolder(itemView: View, internal var adapter: MeOptionAdapter) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
        internal var name: TextView = itemView.findViewById(R.id.name) as TextView

        internal var parent: LinearLayout = itemView.findViewById(R.id.parent)

        internal var switchToggle: Switch = itemView.findViewById(R.id.switchToggle) as Switch
        internal var arrow: ImageView = itemView.findViewById(R.id.arrow) as ImageView
        /**
         * Listeners are attached once per holder, so a recycled holder keeps routing its events to
         * the same adapter.
         */
        init {

            switchToggle.setOnCheckedChangeListener(this)
            parent!!.setOnClickListener(this)
        }


        override fun onClick(v: View) {
            // While the holder is detached, adapterPosition is NO_POSITION (-1), so such a click
            // matches no row and does nothing.
            adapter.OnItemclick(this, adapterPosition)
        }

        override fun onCheckedChanged(buttonView: CompoundButton,
                                      isChecked: Boolean) {
            Log.e("ViewHolder",
                "checked : $isChecked")
            adapter.OnCheckChanged(this, adapterPosition, isChecked)
        }
    }

    init {
        this.list = list
        if (list == null) {
            this.list = ArrayList()
        }
        this.fragment = fragment
        this.activity = fragment.activity
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.ee_me_option_item, parent, false)
        return ViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = list!!.get(position)

        // The first row is the facilitator mode switch, the others open on click
        if (position == 0) {
            holder.switchToggle.visibility = View.VISIBLE
            holder.arrow.visibility = View.GONE
            // The switch listener is already attached here. This call therefore fires
            // OnCheckChanged whenever the stored flag differs from the switch's current state,
            // which writes the same value back.
            holder.switchToggle.setChecked(LocalStorageService.getInstance().isFacilitatorModeEnabled)
        } else {
            holder.switchToggle.visibility = View.GONE
            holder.arrow.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return list!!.size
    }


    fun OnItemclick(holder: ViewHolder, position: Int) {
        // The second row is the logout entry
        if (position == 1) {
            fragment.presenter.clickLogout()

        }

    }

    fun OnCheckChanged(holder: ViewHolder, position: Int, isChecked: Boolean) {
        if (position == 0) {
            fragment.presenter.setFacilitatorMode(isChecked)
        }
    }

}
