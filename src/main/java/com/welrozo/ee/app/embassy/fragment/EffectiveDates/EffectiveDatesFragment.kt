/*
 * Hosts the effective-dates screen. onCreateView inflates the layout, creates a presenter bound to
 * this fragment, loads its data, sets the title and builds the list, then wires the next button
 * and sends a screen analytics event. initData has to run before presenter.dates is read and
 * before setupAdapter is called.
 */
package com.welrozo.ee.app.embassy.fragment.EffectiveDates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.inperson.util.FullLoader
import java.util.HashMap

class EffectiveDatesFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set in onCreateView; DateSections calls presenter.dateValidate through this field.
     */
    lateinit var presenter: EffectiveDatesPresenter
    lateinit var mainView:View
    lateinit var fullLoader : FullLoader

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        track(Variables.epoaDatesScreen)
        mainView = inflater!!.inflate(R.layout.em_effective_dates_fragment, container, false)
        helpBtn = mainView.findViewById(R.id.helpBtn);helpVisible = true;
        presenter = EffectiveDatesPresenter.newInstance(this)

        val parentView = mainView.findViewById<ViewGroup>(R.id.parentView)
        fullLoader = FullLoader(parentView, activity!!)

        // Must come first, because the next two lines read data that the presenter fills in.
        presenter.initData()
        (mainView.findViewById<TextView>(R.id.mainTitle)).setText(presenter.dates.title)
        presenter.setupAdapter()

        mainView.findViewById<Button>(R.id.nextBtn).setOnClickListener(this)
        // The screen event is sent with an empty property map.
        val dbProps = HashMap<String, String>()
        AnalyticsService.Companion.instance!!.service?.track(AnalyticsEvents.epoaDatesScreen, dbProps)

        return mainView
    }


    companion object {

        fun newInstance(): EffectiveDatesFragment {
            val args = Bundle()
            val fragment = EffectiveDatesFragment()
            // The arguments bundle is empty.
            fragment.arguments = args

            return fragment
        }
    }

    override fun onClick(view: View) {
        // Only the next button is handled; other views that use this listener are ignored.
        if(view.id == R.id.nextBtn){
            presenter.clickNext()
        }
    }

}
