/*
 * Shows each FormField of the given list as a row built from em_form_switch_field. Each row has a
 * switch built from the field and a label of its name followed by an ellipsis. Tapping a label
 * goes through the ViewHolder to onIitemClick, which looks up the field at that position and shows
 * its name and description in a dialog. The adapter reads the list it was given on every bind, so
 * changes made elsewhere to those FormField objects appear after a notify call.
 */
package com.welrozo.ee.app.embassy.fragment.agentPowers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.customViews.CustomSwitchWidget
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.uistructure.FormField

class AgentPowerAdapter(internal var list: List<FormField>, internal var fragment: Fragment) :
    RecyclerView.Adapter<AgentPowerAdapter.ViewHolder>() {

    /**
     * The dialog helper is created once from the fragment's activity, so the adapter must be built
     * while the fragment is attached, or requireActivity throws.
     */
    internal var dialogs = ErrorDialogs(fragment.requireActivity())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(fragment.activity)
            .inflate(R.layout.em_form_switch_field, parent, false)
        return ViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.powerSwitch.build(list[position], false)
        holder.name.text = "${list[position].name}..."

    }

    override fun getItemCount(): Int {
        return list.size
    }


    fun onIitemClick(holder: ViewHolder, position: Int) {
        val field = list[position]
       dialogs.getErrorDialog(field.name, field.description,
            object : ErrorDialogs.Callbacks {
                override fun onPositive(dialog: MaterialDialog?) {
                    // The positive button closes the dialog through the helper instead of through
                    // the dialog instance passed in.
                    dialogs.dismissDialog()
                }

                override fun onNegative(dialog: MaterialDialog?) {

                }
            })?.show()

    }


    /**
     * Keeps a reference to its adapter so that a label click can be routed back with the holder's
     * current adapter position.
     */
    class ViewHolder(itemView: View, internal var adapter: AgentPowerAdapter) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var powerSwitch: CustomSwitchWidget
        internal var name: TextView

        init {
            powerSwitch = itemView.findViewById(R.id.powerSwitch)
            name = itemView.findViewById(R.id.name)
            // Only the label gets this holder as its click listener; the switch gets no listener
            // here.
            name.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.name -> adapter.onIitemClick(this, adapterPosition)
            }
        }
    }

}
