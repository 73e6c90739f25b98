/*
 * Hosts the applications list screen: it inflates the layout, exposes the help button through the
 * base fragment, builds a full-screen loader over the parent layout and hands control to
 * ApplicationPresenter, which fetches the data and fills the RecyclerView inside mainView.
 */
package com.welrozo.ee.app.embassy.fragment.applications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.R
import com.welrozo.ee.inperson.util.FullLoader

class ApplicationFragment : BaseFragment(), View.OnClickListener {

    lateinit var mainView: View
    lateinit var presenter: ApplicationPresenter

    companion object {
        fun newInstance(): ApplicationFragment {
            val args = Bundle()
            val fragment = ApplicationFragment()
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var fullLoader: FullLoader

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.em_application_fragment, container, false)

        // Assigned here so that onViewCreated, which runs later, attaches the help click listener;
        // the helpVisible assignment then shows the button.
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true

        val parentView = mainView.findViewById<LinearLayout>(R.id.parentView)

        // Must be assigned before initData below, because the presenter shows this loader first.
        fullLoader = FullLoader(parentView, activity!!)

        presenter = ApplicationPresenter.newInstance(this)
        presenter.initData()

        return mainView
    }

    override fun onClick(v: View) {
    }


}
