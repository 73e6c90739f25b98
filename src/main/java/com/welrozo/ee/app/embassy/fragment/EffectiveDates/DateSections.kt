/*
 * Shows one titled group of date options from a DateForm as a section of a sectioned RecyclerView,
 * with one checkable row for each FormField. Binding shows the field's name, its stored formData
 * (or, for date rows with none, today's date) and an icon that follows isSelected. A tap anywhere
 * on a row goes from ItemViewHolder to onItemClick. That method clears the other selections in
 * this section when the tapped row was unselected, then acts on the row's type: it opens a date
 * picker, stamps today's date, opens a text input dialog or just marks the row selected. Results
 * are written back into the shared FormField objects, and the whole adapter is refreshed so every
 * row rebinds.
 */
package com.welrozo.ee.app.embassy.fragment.EffectiveDates

import android.app.DatePickerDialog
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.DatePickerFragment
import com.welrozo.ee.app.embassy.dialogs.EffectiveDateDialog
import com.welrozo.ee.app.embassy.services.EffectiveDatesService
import com.welrozo.ee.app.embassy.uistructure.FormField
import com.welrozo.ee.app.embassy.uistructure.dates.DateForm
import com.welrozo.signmodule.app.services.DateService
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import java.util.Calendar
import net.igenius.customcheckbox.CustomCheckBox

/**
 * The form supplies the header title and the rows. The fragment supplies the activity, the
 * fragment manager and the presenter. The adapter converts adapter-wide positions and redraws the
 * list.
 */
class DateSections(internal var form: DateForm, internal var fragment: EffectiveDatesFragment, internal var adapter: SectionedRecyclerViewAdapter)
                        : Section(SectionParameters.builder()
                        .itemResourceId(R.layout.em_termination_check_field)
                        .headerResourceId(R.layout.doc_step_section_header)
                        .build()) {

    private val TAG = "DateSections"
    internal var title: String
    /**
     * These are the same FormField objects as form.options, so isSelected and formData written
     * here are seen by anything else that reads the form.
     */
    internal var list: List<FormField>
    internal var dialogs : EffectiveDateDialog

    init {
        title = form.subTitle
        list = form.options
        dialogs = EffectiveDateDialog(fragment.requireActivity())
    }

    override fun getContentItemsTotal(): Int {
        // An empty options list leaves the section showing only its header.
        return list.size
    }


    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view,this)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = list.get(position)
        val itemHolder = holder as ItemViewHolder
        itemHolder.name.setText(data.name)

        // Rows of type "selection" or "today" hide the value text; every other type shows it.
        if (!data.type.equals("selection") && !data.type.equals("today")) {

            itemHolder.text.visibility = View.VISIBLE


            var setText = " "

            // A date row with no formData shows today's date, but formData stays null until the
            // user picks a date.
            if ( data.type.equals("date")){
                setText = if (data.formData != null) {
                    data.formData!!
                } else {
                    DateService.getInstance().getDate( System.currentTimeMillis())
                }

            }
            else {
                setText = data.formData ?: "When i die an accident"
            }


            Log.d(TAG, "type : " + data.type + " Name : " + data.name + "Set hint : " + setText)

            itemHolder.text.setText(setText)
        }
        else{
            itemHolder.text.visibility = View.GONE


        }

        // Both the checkbox and the icon mirror isSelected, so changing the flag and refreshing
        // redraws both.
        itemHolder.cmb.setChecked(data.isSelected )
        setCheckBox(holder,position)

    }

    fun setCheckBox(holder: RecyclerView.ViewHolder, position: Int) {

        val data = list.get(position)
        val itemHolder = holder as ItemViewHolder
        itemHolder.cmbIcon.setImageResource(if (data.isSelected) R.drawable.checked else R.drawable.circle_grey)
    }

    /**
     * The position comes from getAdapterPosition and covers the whole adapter, so it is converted
     * to an index inside this section before list is read.
     */
    fun onItemClick(position: Int, holder: ItemViewHolder) {

        val posit = adapter.getPositionInSection(position)
        val data = list.get(posit)




        // Tapping an unselected row clears every row in this section, which keeps at most one
        // selected; tapping an already selected row leaves the flags as they are.
        if (!data.isSelected) {
            unselectAll()
        }
        if (data.type.equals("date")) {

            var todayTime = (System.currentTimeMillis() - 2000L)
            val selectedEffectiveDate = EffectiveDatesService.getInstance().selectedEffectiveDate
            val selectedterminationDate = EffectiveDatesService.getInstance().selectedTerminationDate

            // The termination date picker starts from the chosen effective date
            if (data.id.equals("OCD" , true) && selectedEffectiveDate!=null &&
                form!!.subTitle.equals("TERMINATION DATE" , true)){

                // The effective date's formData string is converted to millis by DateService and
                // becomes the picker's starting time.
                todayTime = DateService.getInstance().getMillis(selectedEffectiveDate.formData)
            }
            // This refresh redraws rows cleared by unselectAll even if the picker is then
            // cancelled; the tapped row is only marked selected inside the callback.
            adapter.notifyDataSetChanged()
            dialogs.getDatePicker(
                DatePickerFragment.DateSetCallback { view, year, monthOfYear, dayOfMonth ->
                    var date = DateService.getInstance().getDate(dayOfMonth, monthOfYear + 1, year)
                    Log.e(TAG, " Selected Date : " + date)
                    holder.text.setText(date)
                    data.formData = date
                    data.isSelected =true
                    // Validation runs after formData and isSelected are set, so the presenter sees
                    // the new date.
                    fragment.presenter.dateValidate()
                    adapter.notifyDataSetChanged()
                },
                todayTime
            )?.show(fragment.requireFragmentManager(), "date")
            // Return early because the listener refreshes the list again once a date is chosen.
            return
        }
        // The device date comes from Calendar with the same +1 month shift; this branch has no
        // return and falls through to the final refresh.
        if (data.type.equals("today")){
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val monthOfYear = c.get(Calendar.MONTH)
            val dayOfMonth = c.get(Calendar.DAY_OF_MONTH)
            val date = DateService.getInstance().getDate(dayOfMonth,  monthOfYear + 1,year)
            holder.text.setText(date)
            data.formData = date
            Log.d(TAG, "type : " + data.type + " Name : " + data.name + "Set formdata : " + date)
            data.isSelected =true
        }

        if (data.type.equals("text")) {
            // The dialog is prefilled with the current formData; only the positive button stores
            // text and selects the row.
            dialogs.getInputDialog(data.name,  data.formData ,
            object : EffectiveDateDialog.InputDialogCallbacks{
                override fun onPositive(dialog: MaterialDialog, input: String) {
                    var enteredText = dialog?.getInputField()?.text.toString()
                    holder.text.setText(enteredText)
                    data.formData = enteredText
                    dialog?.dismiss()
                    data.isSelected = true
                    adapter.notifyDataSetChanged()
                }

                override fun onNegative(dialog: MaterialDialog) {
                    dialog?.dismiss()
                    adapter.notifyDataSetChanged()
                }

            })?.show()
            // Both dialog callbacks refresh the adapter themselves, so the shared refresh below is
            // skipped.
            return
        }


        if (data.type.equals("selection")) {
            data.isSelected =true
        }

        adapter.notifyDataSetChanged()
    }



    /**
     * Only clears the flags; callers refresh the adapter.
     */
    fun unselectAll() {
        for (i in list) {
            i.isSelected = false
        }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val headerHolder = holder as HeaderViewHolder
        headerHolder.title.setText(title)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var title: TextView = itemView.findViewById(R.id.title)
    }

    /**
     * The adapter parameter is this section, not the RecyclerView adapter.
     */
    inner class ItemViewHolder(itemView: View, internal var adapter: DateSections) : RecyclerView.ViewHolder(itemView), View.OnClickListener  {

        internal var name: TextView = itemView.findViewById(R.id.name)
        internal var text: TextView = itemView.findViewById(R.id.text)
        internal var cmb: CustomCheckBox = itemView.findViewById(R.id.cmb)
        internal var dateContainer: LinearLayout = itemView.findViewById(R.id.dateContainer)
        internal var cmbIcon: ImageView = itemView.findViewById(R.id.cmbIcon)

        /**
         * All five child views share one listener, so a tap on any part of the row is handled the
         * same way.
         */
        init {

            name.setOnClickListener(this)
            text.setOnClickListener(this)
            cmb.setOnClickListener(this)
            dateContainer.setOnClickListener (this)
            cmbIcon.setOnClickListener(this)
        }

        override fun onClick(v: View) {


            adapter.onItemClick(getAdapterPosition(), this)

        }
    }
}
