/*
 * Drives the list of powers in one agent power section, where each row has a switch that marks its
 * power as selected. onBindViewHolder draws each row from the AgentPower's state: switch, check
 * icon, and an edit area that appears only once the power is selected and filled. When the switch
 * changes, onItemSelected updates the power in place and then either opens the input screen
 * through navigate or redraws the row. A tap on a row opens the power preview, and a tap on the
 * edit area reruns navigate.
 */
package com.welrozo.ee.app.embassy.fragment.agentPowerList

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.CustomDialogs
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPower
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPowerSection
import com.welrozo.ee.app.embassy.uistructure.agentpower.Input
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class PowerListAdapter(internal var fragment: AgentPowerListFragment) :
    RecyclerView.Adapter<PowerListAdapter.ViewHolder>() {
    internal var section: AgentPowerSection = fragment.section
    /**
     * Read once from the fragment's section when the adapter is built, and the AgentPower objects
     * in it are changed in place.
     */
    internal var powerList: List<AgentPower> = fragment.section.powers
    /**
     * requireActivity throws unless the fragment is attached, so the adapter must be built while
     * it is.
     */
    internal var dialogs: CustomDialogs = CustomDialogs(fragment.requireActivity())


    /**
     * Each holder is the click listener for its row views and also the switch's listener, but the
     * switch listener is only attached during binding.
     */
    class ViewHolder : RecyclerView.ViewHolder, CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
        internal var adapter: PowerListAdapter
        internal var parent: LinearLayout? = null
        internal var editSection: LinearLayout? = null
        internal var description: TextView? = null
        internal var switchBtn: Switch? = null
        internal var edit: ImageView? = null
        internal var detailStatus: TextView? = null
        internal var checkIcon: ImageView? = null

        constructor(itemView: View, adapter: PowerListAdapter) : super(itemView) {
            parent = itemView.findViewById<LinearLayout>(R.id.parentView)
            editSection = itemView.findViewById<LinearLayout>(R.id.editSection)
            description = itemView.findViewById<TextView>(R.id.description)
            switchBtn = itemView.findViewById<Switch>(R.id.switchBtn)
            edit = itemView.findViewById<ImageView>(R.id.edit)
            detailStatus = itemView.findViewById<TextView>(R.id.detailStatus)
            checkIcon = itemView.findViewById<ImageView>(R.id.checkIcon)

            this.adapter = adapter

            parent!!.setOnClickListener(this)
            // With these two views not clickable, taps on them fall through to the parent row.
            description?.isClickable = false
            detailStatus?.isClickable = false
            editSection!!.setOnClickListener(this)
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            adapter.onItemSelected(this, getAdapterPosition(), isChecked)
        }

        override fun onClick(view: View) {
            when (view.getId()) {
                R.id.editSection -> adapter.onEditClicked(this, getAdapterPosition())

                R.id.description -> adapter.showDialog(this, getAdapterPosition())

                R.id.parentView -> adapter.onItemClicked(this, getAdapterPosition())
            }

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.ee_power_item, parent, false),
            this
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var power: AgentPower = powerList.get(position)
        holder.description!!.text = power.des

        // A power that needs input cannot stay selected until its details are filled in
        if (power.isSelect && !power.isFilled() && power.inputRequired) {
            // Binding writes back into the model, so a required-input power whose inputs are not
            // filled loses its selection whenever it is redrawn.
            power.isSelect = false
        }

        holder.checkIcon?.setImageResource(R.drawable.circle_grey)
        // The listener is removed first because holders are reused, so resetting the switch here
        // would otherwise call onItemSelected for the previous row's power.
        holder.switchBtn!!.setOnCheckedChangeListener(null)
        // The row starts from the unselected look on every bind, so no checked state carries over
        // from a recycled view.
        holder.switchBtn!!.setChecked(false)

        if (power.isSelect) {
            holder.switchBtn!!.setChecked(power.isSelect)
            holder.checkIcon?.setImageResource(R.drawable.checked)
        }
        // The listener is attached again only after the state is set, so only user toggles reach
        // onItemSelected.
        holder.switchBtn!!.setOnCheckedChangeListener(holder)
        if (power.isFilled() && power.isSelect) {
            holder.editSection!!.setVisibility(View.VISIBLE)
            holder.detailStatus!!.text = holder.detailStatus?.getContext()?.getString(R.string.details_available)
        } else
            holder.editSection!!.setVisibility(View.GONE)

    }

    override fun getItemCount(): Int {
        return powerList.size
    }

    /**
     * For example, switching on a power that has inputRequired set and no filled inputs opens the
     * input screen. Switching off any power, or switching on one that needs nothing, only redraws
     * the row.
     */
    fun onItemSelected(holder: ViewHolder, position: Int, isSelected: Boolean) {
        var power: AgentPower = powerList.get(position)
        power.isSelect = isSelected
        // Once no power in the section is selected, the inputs entered for the section are
        // cleared.
        if (!section.hasSelected()) {
            section.clearAllInputs()
        }
        if (isSelected && !power.isFilled() && power.inputRequired) {
            navigate(position)
        } else Handler().post(Runnable {
            notifyItemChanged(position)
        })

    }

    fun onItemClicked(holder: ViewHolder, position: Int) {
        var power: AgentPower = powerList.get(position)
        FragmentNavigation.Companion.newInstance(fragment.requireActivity().supportFragmentManager,FragmentNavigation.Companion.MAIN_CONTAINER).navigateToPowerPreview(section,power)
    }

     /**
      * Does nothing unless the section has input forms and the power needs input.
      */
     fun navigate(position: Int) {
        var power: AgentPower = powerList.get(position)
        var list=section?.inputs?.inputForms
        if(list!=null&&power.inputRequired) {
            if (section.isSharedInputs) {
                // Shared inputs are copied so each power gets its own set of values
                var sharedList:ArrayList<Input> =ArrayList()
                // A power that already has input gets an empty list here. Otherwise each shared
                // form is cloned so this power's values do not change the section's templates.
                if(power.input==null)
                    for(input:Input in  section.inputs.inputForms){
                        var sharedInput = input.clone
                        sharedList.add(sharedInput)
                    }
                FragmentNavigation.Companion.newInstance(fragment.requireActivity().supportFragmentManager,FragmentNavigation.Companion.MAIN_CONTAINER).navigateToAdditionalinfo(section,power,sharedList)
            }else {
                FragmentNavigation.Companion.newInstance(fragment.requireActivity().supportFragmentManager,FragmentNavigation.Companion.MAIN_CONTAINER).navigateToAdditionalInfoList(section,power)
            }
        }


    }

    fun onEditClicked(holder: ViewHolder, position: Int) {
        // Editing reopens the same input flow used on first selection.
        navigate(position)
    }

    fun showDialog(holder: ViewHolder, position: Int) {
        var power: AgentPower = powerList.get(position)

        // Shows the power's description text. The positive button dismisses the dialog, and the
        // negative button does nothing.
        var mDialog = dialogs.getPowerDialog(
            null, power.des,
            object : CustomDialogs.Callback {
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }

                override fun onNegative(dialog: MaterialDialog?) {
                }


            })
        mDialog?.show()
    }


}
