/*
 * Shows the principal forms in a RecyclerView, followed by one extra "add" row while fewer than
 * maxPrincipals are listed. getItemCount and getItemViewType together decide whether that trailing
 * row exists: view type 2 marks the position equal to the list size, and type 1 marks every other
 * row. Each holder keeps a reference to the adapter, reads principalList in setData and forwards
 * clicks to the adapter's nullable callbacks, which the owning screen assigns. Rows only report
 * taps; changing the list and refreshing it is left to whoever sets the callbacks.
 */
package com.welrozo.ee.app.embassy.fragment.principallist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.constants.FormTypes
import com.welrozo.ee.app.embassy.uistructure.UiForm

class PrincipalAdapter(var principalList: ArrayList<UiForm>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the row position, the row's UiForm typed as Any, and the delete button that was
     * tapped.
     */
    var onDeleteClick: ((position:Int, data:Any, view:View)->Unit)? = null
    var onAddPrincipalClick: (()-> Unit)? = null
    var onItemClick: ((position:Int, data:Any, list:ArrayList<UiForm>)->Unit)? = null
    var maxPrincipals:Int = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 2 comes from getItemViewType for the position just past the last principal, so it
        // gets the add-button layout.
        if (viewType == 2) {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ee_add_principal_item, parent, false)

            return AddPrincipalViewHolder(view, this)
        } else {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ee_principal_item, parent, false)

            return PrincipalViewHolder(view, this)
        }
    }

    override fun getItemCount(): Int {
        // With maxPrincipals 2, one principal gives 2 items, the second being the add row; two
        // principals also give 2 items, with no add row.
        if (maxPrincipals > principalList.size){
            return principalList.size + 1
        } else {
            return principalList.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddPrincipalViewHolder) {holder.setData()}
        if (holder is PrincipalViewHolder) {holder.setData()}
    }

    override fun getItemViewType(position: Int): Int {
        // Only position == size can be type 2, and that position exists only when getItemCount
        // added the extra row.
        if (principalList.size == position) {
            return 2
        }else{
            return 1
        }
    }

    class AddPrincipalViewHolder(itemView: View, var adapter: PrincipalAdapter) : RecyclerView.ViewHolder(itemView) {
        var addBtn:TextView = itemView.findViewById(R.id.addBtn)
        fun setData(){
            addBtn.setOnClickListener({
                if (adapter.onAddPrincipalClick != null){
                    adapter.onAddPrincipalClick?.invoke()
                }
            })
        }
    }

    class PrincipalViewHolder(itemView: View, var adapter: PrincipalAdapter) : RecyclerView.ViewHolder(itemView) {
        var name:TextView = itemView.findViewById(R.id.name)
        var deleteBtn:TextView = itemView.findViewById(R.id.deleteBtn)
        var parentView: LinearLayout = itemView.findViewById(R.id.parentView)
        fun setData(){
            // adapterPosition is read here at bind time, and the click handlers read it again when
            // tapped, so they act on the row's position at click time.
            val data = adapter.principalList.get(adapterPosition)
            name.text = getDisplayName(data)
            setDeleteBtnVisibility()
            deleteBtn.setOnClickListener({
                if(adapter.onDeleteClick != null) {
                    adapter.onDeleteClick?.invoke(adapterPosition, data, deleteBtn)
                }
            })
            parentView.setOnClickListener({
                if(adapter.onItemClick != null) {
                    adapter.onItemClick?.invoke(adapterPosition, adapter.principalList[adapterPosition], adapter.principalList)
                }
        })
        }

        fun setDeleteBtnVisibility() {
            deleteBtn.visibility = View.VISIBLE
            // The primary principal cannot be deleted from this list, so its button is hidden;
            // visibility is reset to VISIBLE first because holders are reused across rows.
            if (adapter.principalList[adapterPosition].formType == FormTypes.PRINCIPAL_PRIMARY_TYPE) {
                deleteBtn.visibility = View.GONE
            }
        }

        /**
         * Returns the formData of the first field whose id is "name", or an empty string when
         * there is no such field or its data is null.
         */
        fun getDisplayName(principal:UiForm): String {
            for (f in principal.form.getFormFields()) {
                if (f.id == "name") {
                    return f.formData ?: ""
                }
            }
            return ""
        }

    }
}
