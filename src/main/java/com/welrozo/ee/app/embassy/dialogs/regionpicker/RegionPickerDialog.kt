/*
 * Builds a MaterialDialog that holds a searchable list of regions and reports the tapped Region
 * through onSelected before it closes. getDialog sets up the state and the view and gives the
 * adapter searchList, so as the user types, searchItem refills that list from masterList.
 * onItemClick and hideDialog close the dialog. The dialog comes back unshown, and getDialog must
 * run before searchItem or onItemClick because adapter is assigned only there.
 */
package com.welrozo.ee.app.embassy.dialogs.regionpicker

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.gson.Gson
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.documenttypes.Region

class RegionPickerDialog {

    private val TAG = "RegionPickerDialog"

    internal var dialog: MaterialDialog? = null

    val layout = R.layout.region_dialog


    var onSelected: ((Region) -> Unit)? = null

    lateinit var adapter: RegionAdapter

    private val gson = Gson()

    var masterList = arrayListOf<Region>()
    var searchList = arrayListOf<Region>()

    fun getDialog(
        context: Context,
        title: String? = null,
        dataList: ArrayList<Region>,
        cancelable: Boolean = false,
        cancelTouchOutside: Boolean = false,
        onSelected: ((Region) -> Unit)? = null
    ): MaterialDialog? {
        // Dismisses any dialog left from an earlier call before the field is replaced.
        hideDialog()

        // masterList keeps the caller's list itself, while searchList gets a copy of its items.
        // Filtering clears and refills only searchList, so the full list is never emptied.
        masterList = dataList
        searchList.clear()
        searchList.addAll(dataList)
        this.onSelected = onSelected

        dialog = MaterialDialog(context)
            .customView(
                layout,
                scrollable = true
            )

        if (dialog != null) {
            if (dialog!!.getCustomView() != null) {
                val customView = dialog!!.getCustomView()

                title?.let {
                    customView!!.findViewById<TextView>(R.id.title).text = it
                }

                customView!!.findViewById<RecyclerView>(R.id.regionList).layoutManager = LinearLayoutManager(
                    customView.context, RecyclerView.VERTICAL, false
                )

                // searchList is passed by reference, so changes made through adapter.regionList in
                // searchItem change this same list.
                adapter = RegionAdapter(searchList, ::onItemClick)
                customView.findViewById<RecyclerView>(R.id.regionList).adapter = adapter

                val text = customView.findViewById<EditText>(R.id.searchTerm)
                text.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        searchItem(p0.toString())
                    }

                    override fun beforeTextChanged(
                        p0: CharSequence?, p1: Int,
                        p2: Int, p3: Int
                    ) {
                    }

                    override fun onTextChanged(
                        p0: CharSequence?, p1: Int,
                        p2: Int, p3: Int
                    ) {
                    }

                })
            }
        }

        // cancelable and cancelOnTouchOutside both default to false, so unless the caller says
        // otherwise, pressing back or tapping outside does not close the dialog.
        if (dialog != null) dialog!!.cancelable(cancelable)
        if (dialog != null) dialog!!.cancelOnTouchOutside(cancelTouchOutside)

        // Returned without show(), so the caller has to show it.
        return dialog
    }

    /**
     * Refreshes the rows and runs the callback first, then dismisses the dialog.
     */
    fun onItemClick(region: Region) {
        adapter.notifyDataSetChanged()
        onSelected?.invoke(region)
        hideDialog()
    }

    fun searchItem(term: String) {
        Log.d(TAG, "searchItem term : $term")
        // A blank or whitespace-only term restores every region. Otherwise the untrimmed term is
        // matched case-insensitively as a substring of each name: "ar" keeps "Tartu" and "Harju",
        // but " ar" with a leading space keeps neither.
        if (term.trim().isEmpty()) {
            adapter.regionList.clear()
            adapter.regionList.addAll(masterList)
            adapter.notifyDataSetChanged()
            return
        }
        val list = masterList.filter {
            it.name.contains(term, true)
        }

        adapter.regionList.clear()
        adapter.regionList.addAll(list)
        adapter.notifyDataSetChanged()
    }


    fun hideDialog() {

        if (dialog == null) {
            return
        }

        // Exceptions thrown by dismiss are printed and swallowed, so callers such as getDialog and
        // onItemClick keep running.
        try {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * After this, hideDialog returns at once until getDialog creates a new dialog.
     */
    fun clear() {
        hideDialog()
        dialog = null
    }




}
