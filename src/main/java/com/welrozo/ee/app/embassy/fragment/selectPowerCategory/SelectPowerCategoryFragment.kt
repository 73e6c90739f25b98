/*
 * Screen for picking the category of the custom power being edited. It inflates the layout, gives
 * its help button to the base class, sets the title, then hands off to a presenter. mainView must
 * be assigned before presenter.init, since the presenter finds the list inside it.
 */
package com.welrozo.ee.app.embassy.fragment.selectPowerCategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment

class SelectPowerCategoryFragment : BaseFragment() {

    lateinit var presenter: SelectPowerCategoryPresenter
    lateinit var mainView: View


    companion object {
        fun newInstance(
        ): SelectPowerCategoryFragment {
            val args = Bundle()
            val fragment = SelectPowerCategoryFragment()
            // The Bundle stays empty; the screen reads its state from AgentPowerService instead.
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mainView = inflater.inflate(R.layout.em_poa_select_power_section, container, false)
        val helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        // helpBtn and helpVisible are not declared here, so they are fields inherited from
        // BaseFragment.
        this.helpBtn = helpBtn
        helpVisible = true
        presenter = SelectPowerCategoryPresenter.newInstance(this)

        //set title
        val title = mainView.findViewById<TextView>(R.id.mainTitle)
        title.text = getString(R.string.select_category)

        // Runs last, after mainView and the title are set, because the presenter reads
        // fragment.mainView.
        presenter.init()
        return mainView
    }

    override fun onResume() {
        super.onResume()
    }
}
