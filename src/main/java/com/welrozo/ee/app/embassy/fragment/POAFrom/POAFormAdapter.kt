/*
 * Shows a list of UiForm entries in a RecyclerView. Each row builds the rows of its form's first
 * section into a CustomFormContainer. When hasMore is true, rows also show add/remove buttons and
 * a heading, chosen by form type and position. Button taps pass from the view holder through the
 * adapter to ItemUpdateCallback, which owns any change to the list. validateRequired is read at
 * bind time, so it must be set before rows are bound.
 */
package com.welrozo.ee.app.embassy.fragment.POAFrom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.constants.FormTypes
import com.welrozo.ee.app.embassy.customViews.CustomFormContainer
import com.welrozo.ee.app.embassy.uistructure.UiForm
import com.welrozo.ee.app.embassy.util.StringResource

class POAFormAdapter(internal var formList: List<UiForm>, internal var context: Context
                                          , internal var updateCallback: ItemUpdateCallback, internal var hasMore:Boolean ): RecyclerView.Adapter<POAFormAdapter.FormViewHolder>() {
    var type:String? = null
    internal var max = -1
    /**
     * Copied into each container at bind time, so a change affects only rows bound afterwards.
     */
    var validateRequired:Boolean = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.ee_single_form_layout, parent, false)
        return FormViewHolder(view,this)
    }

    override fun onBindViewHolder(holder: FormViewHolder, position: Int) {
        // Holders are recycled, so fields built for an earlier form must be cleared before
        // building again.
        holder.formBuilderView!!.removeAllViews()
        // Only the first section is shown; every form must have at least one section or this index
        // fails.
        var rows =formList.get(position).getForm().sections.get(0).rows
        // The flag is set first, because each field reads it as it is built.
        holder.formBuilderView?.validateDataWhenBuild = validateRequired
        holder.formBuilderView?.buildForm(rows)

        if(!hasMore){
            holder.actionBtnContainer.visibility=View.GONE
            holder.titleContainer.visibility=View.GONE
        }else{
            showActions(holder,position)
            // One-based label, so position 0 reads "Agent 1"; setTitle then decides whether the
            // heading is visible and may replace this text.
            holder.title.text = "Agent ${position+1}"
            setTitle(holder,position)
        }
    }

    /**
     * The heading is visible only for a secondary-principal form at position 1. For example, in
     * [primary, secondary], only the second row shows the second-principal heading.
     */
    fun setTitle( holder: FormViewHolder, position: Int){
        if(formList.get(position).formType== FormTypes.PRINCIPAL_SECONDARY_TYPE){
            if(position==1){
                holder.titleContainer?.visibility = View.VISIBLE
                holder.title.setText(StringResource.get(R.string.second_principal_infomation))
            }else{
                holder.titleContainer?.visibility = View.GONE
            }
        }else{
            holder.titleContainer?.visibility = View.GONE
        }

    }

    /**
     * A primary form offers "add" and a secondary form offers "remove", each only on the last row.
     * For [primary], row 0 shows add. For [primary, secondary], row 0 hides add and row 1 shows
     * remove. Other form types hide the whole button bar.
     */
    fun showActions(holder: FormViewHolder,position: Int){

        var form = formList.get(position)
        // INVISIBLE keeps the separator's space in the layout, unlike GONE.
        holder.seperatorLine.visibility=View.INVISIBLE

        if(form.formType== FormTypes.PRINCIPAL_PRIMARY_TYPE){
            holder.actionBtnContainer.visibility = View.VISIBLE
            holder.remove.visibility=View.GONE
            holder.add.setText(StringResource.get(R.string.add_a_principal))
            holder.add.visibility=View.VISIBLE
            if(position < formList.size-1){
                holder.add.visibility=View.GONE
            }
        }else if(form.formType== FormTypes.PRINCIPAL_SECONDARY_TYPE){
            holder.actionBtnContainer.visibility = View.VISIBLE
            holder.remove.visibility=View.VISIBLE
            holder.remove.setText(StringResource.get(R.string.remove_principal))

            if(position < formList.size-1){
                holder.remove.visibility=View.GONE
            }
            holder.add.visibility=View.GONE
        }else{
            holder.actionBtnContainer.visibility = View.GONE

            return
        }
    }


    /**
     * The callback is expected to change the list and notify the adapter; nothing here updates
     * formList.
     */
    fun removeClick(position: Int){
        updateCallback.removeItem(position)
    }

    fun addClick(position: Int){
        updateCallback.addItem(position)
    }

    override fun getItemCount(): Int {
        return formList.size
    }

    interface ItemUpdateCallback {
        fun addItem(index:Int)
        fun removeItem(index:Int)
    }



    /**
     * Keeps the adapter so its button clicks can be forwarded with this row's position.
     */
    class FormViewHolder(itemView: View,internal var adapter: POAFormAdapter) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        internal lateinit var remove: Button
        internal lateinit var add: Button
        internal lateinit var title:TextView
        internal lateinit var actionBtnContainer:LinearLayout
        internal lateinit var titleContainer:LinearLayout
        internal lateinit var seperatorLine: LinearLayout


        internal var formBuilderView: CustomFormContainer? = null

        init {
            remove =itemView.findViewById(R.id.removeAgent)
            remove.setOnClickListener(this)
            add = itemView.findViewById(R.id.addAgent)
            add.setOnClickListener(this)
            title = itemView.findViewById(R.id.title)
            actionBtnContainer =itemView.findViewById(R.id.actionBtnContainer)
            titleContainer =itemView.findViewById(R.id.titleContainer)
            seperatorLine =itemView.findViewById(R.id.seperatorLine)


            // This id comes from the signmodule R class, unlike the other views looked up here.
            formBuilderView = itemView.findViewById(com.welrozo.signmodule.app.R.id.formContainer)
            formBuilderView?.removeAllViews()
        }

        override fun onClick(view: View) {
            when (view.id) {
                // adapterPosition is RecyclerView.NO_POSITION (-1) while the row is pending layout
                // or removed, and it is passed on unchanged.
                R.id.addAgent -> adapter.addClick(adapterPosition)
                R.id.removeAgent -> adapter.removeClick(adapterPosition)
            }
        }
    }

}
