/*
 * Fills the category list on the select-category screen. It reads the current category of the
 * selected custom power and the full category list from AgentPowerService. It passes both to a
 * PowerCategoryAdapter and attaches it to the fragment's RecyclerView with a vertical layout. init
 * needs fragment.mainView already inflated.
 */
package com.welrozo.ee.app.embassy.fragment.selectPowerCategory

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.services.AgentPowerService

class SelectPowerCategoryPresenter constructor(fragment: SelectPowerCategoryFragment) {

    internal var fragment: SelectPowerCategoryFragment

    lateinit var adapter: PowerCategoryAdapter


    companion object {
        fun newInstance(fragment: SelectPowerCategoryFragment): SelectPowerCategoryPresenter {
            return SelectPowerCategoryPresenter(fragment)
        }
    }

    init {
        this.fragment = fragment
    }


    fun init() {
        var category = AgentPowerService.getInstance().getSelectedCustomPower().getCategory()
        var powerCategoryList =  AgentPowerService.getInstance().getPowerCategoryList()

        // The current category starts checked; a null category leaves every row unchecked.
        adapter = PowerCategoryAdapter(powerCategoryList, category)

        fragment.mainView.findViewById<RecyclerView>(R.id.categoryList)
            .setLayoutManager(LinearLayoutManager(fragment.activity, LinearLayoutManager.VERTICAL, false))
        fragment.mainView.findViewById<RecyclerView>(R.id.categoryList).adapter = adapter


    }


}
