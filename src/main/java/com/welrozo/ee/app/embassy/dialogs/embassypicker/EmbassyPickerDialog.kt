/*
 * Builds a searchable single-choice dialog over a list of embassy names and reports the chosen
 * name. getDialog first closes any earlier dialog and keeps dataList as the master list. It then
 * copies that list into searchList for the adapter and adds a text watcher so each edit filters
 * the list again. A tap goes from the adapter to onItemClick, which redraws the rows, calls the
 * caller's onSelected, stores the choice in RegionService's currentEmbassy and closes the dialog.
 * getDialog must run before searchItem or onItemClick, because both use the lateinit adapter.
 */
package com.welrozo.ee.app.embassy.dialogs.embassypicker

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.gson.Gson
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.services.RegionService

class EmbassyPickerDialog {
    private val TAG = "RegionPickerDialog"
    val layout = R.layout.region_dialog
    var masterList = ArrayList<String>()
    var searchList = ArrayList<String>()
    private var gson = Gson()

    internal var dialog: MaterialDialog? = null
    lateinit var adapter: EmbassyAdapter
    var onSelected: ((String) -> Unit)? = null

    fun getDialog(
        context: Context,
        title: String? = null,
        dataList: ArrayList<String>,
        cancelable: Boolean = false,
        cancelTouchOutside: Boolean = false,

        onSelected: ((String) -> Unit)? = null
    ): MaterialDialog? {
        hideDialog()
        // masterList is the caller's list itself, not a copy. Every search filters this full set,
        // while the adapter only edits its own list.
        this.masterList = dataList
        this.searchList.clear()
        this.searchList.addAll(dataList)
        this.onSelected = onSelected
        dialog = MaterialDialog(context).customView(viewRes = layout)
        dialog?.getCustomView()?.apply {
            title?.let {
                findViewById<TextView>(R.id.title).text = title

            }
            findViewById<RecyclerView>(R.id.regionList).layoutManager =
                LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            // No selectedEmbassy is passed, so no row is marked until one is tapped.
            adapter = EmbassyAdapter(searchList, ::onItemClick)
            findViewById<RecyclerView>(R.id.regionList).adapter = adapter
            findViewById<EditText>(R.id.searchTerm).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(text: Editable?) {
                    searchItem(text.toString())
                }

                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
        }
        dialog?.setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(cancelTouchOutside)
        return dialog

    }

    fun onItemClick(embassy: String) {
        adapter.notifyDataSetChanged()
        onSelected?.invoke(embassy)
        RegionService.getInstance().currentEmbassy = embassy
        hideDialog()
    }

    fun searchItem(term: String) {
        // A blank or whitespace-only term restores every master item in its original order.
        if (term.trim().isEmpty()) {
            adapter.embassyList.clear()
            adapter.embassyList = ArrayList<String>()
            adapter.embassyList.addAll(masterList)
            adapter.notifyDataSetChanged()
            return
        }
        val newList = masterList.filter {
            // Matching ignores case and looks anywhere in the name, so "ran" matches "France".
            it.contains(term, true)
        }
        adapter.embassyList.clear()
        adapter.embassyList = ArrayList<String>()
        adapter.embassyList.addAll(newList)
        adapter.notifyDataSetChanged()
    }

    fun hideDialog() {
        if (dialog == null) {
            return
        }
        // A failed dismissal is only printed and is not thrown to the caller.
        try {
            if (dialog!!.isShowing)
                dialog!!.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clear() {
        hideDialog()
        // Dropping the reference makes later hideDialog calls return at once until getDialog
        // builds a new dialog.
        dialog = null
    }
}
