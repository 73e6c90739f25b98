/*
 * Runs the add-your-own screen. onCreateView inflates the layout, shows the help button, makes a
 * presenter bound to this fragment and sends clicks on the category, arrow, text container, save
 * and clear views to that presenter. Each time the fragment resumes, the presenter refills the
 * fields from the selected custom power, so the screen shows current values after coming back from
 * category selection. Opening the screen and clearing are each reported twice: once through track
 * and once through AnalyticsService.
 */
package com.welrozo.ee.app.embassy.fragment.addYourOwn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.mixpanel.Variables

import java.util.HashMap

class AddYourOwnFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set in onCreateView, which runs before onResume and before any click, so setData and the
     * click handlers always find it set.
     */
    lateinit var presenter: AddYourOwnPresenter
    /**
     * The presenter looks up every field through this view, so its methods work only after
     * onCreateView has assigned it.
     */
    lateinit var mainView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.em_opa_add_your_own_fragment, container, false)
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true
        // Created after mainView is assigned, because the presenter reads that view.
        presenter = AddYourOwnPresenter.newInstance(this)
        val mainTitle = mainView.findViewById<TextView>(R.id.mainTitle)!!
        mainTitle.setText(R.string.add_your_own)
        mainView.findViewById<TextView>(R.id.category)!!.setOnClickListener(this)
        val onClickListener = this
        mainView.findViewById<Button>(R.id.saveBtn)!!.setOnClickListener(onClickListener)
        mainView.findViewById<LinearLayout>(R.id.textContainer)!!.setOnClickListener(this)
        mainView.findViewById<ImageView>(R.id.selectCategoryArrow)!!.setOnClickListener(this)
        mainView.findViewById<Button>(R.id.clearBtn)!!.setOnClickListener(this)
        track(Variables.addCustomPower)
        // The safe call means nothing is sent while the analytics service is null.
        AnalyticsService.getInstance().service?.track(AnalyticsEvents.addCustomPower, HashMap())
        return mainView

    }

    companion object {
        fun newInstance(): AddYourOwnFragment {
            return AddYourOwnFragment().apply {
                // The bundle is left empty, so this screen takes no arguments.
                arguments = Bundle().apply { }
            }
        }
    }

    override fun onClick(view: View) {
        // A view id that matches no branch is ignored.
        when (view.id) {
            com.welrozo.signmodule.app.R.id.category -> presenter.gotoSelectCategory()
            // Clearing also clears the stored list and then refreshes the fields.
            com.welrozo.signmodule.app.R.id.clearBtn -> {
                presenter.clear()
                track(Variables.deleteCustomPower)
                AnalyticsService.getInstance().service?.track(AnalyticsEvents.deleteCustomPower, HashMap())
            }
            com.welrozo.signmodule.app.R.id.saveBtn -> presenter.savePower()
            com.welrozo.signmodule.app.R.id.selectCategoryArrow -> presenter.gotoSelectCategory()
            com.welrozo.signmodule.app.R.id.textContainer -> presenter.gotoSelectCategory()
        }
    }

    override fun onResume() {
        super.onResume()
        // The fields refresh on every resume, including after returning from category selection.
        presenter.setData()
    }
}
