/*
 * Shows the request screen: it inflates the layout, sets the title and hands the list to a
 * RequestPresenter. The presenter must run initData before setupRecyclerView, and mainView must be
 * assigned before either. Clicks on the next button go to the presenter's clickNext.
 */
package com.welrozo.ee.app.embassy.fragment.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment

class RequestFragment() : BaseFragment() , View.OnClickListener{
    private val TAG = "RequestFragment"
    lateinit var presenter : RequestPresenter
    lateinit var mainView : View
    companion object {
        fun newInstance(): RequestFragment {
            // The arguments bundle is empty, so the fragment reads nothing from it.
            var args = Bundle()
            var myFragment = RequestFragment()
            myFragment.arguments = args
            return myFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned before the presenter is created because setupRecyclerView finds the list
        // through fragment.mainView.
        mainView = inflater.inflate(R.layout.em_request_fragment, container, false)

        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true

        var title = mainView.findViewById<TextView>(R.id.mainTitle)!!
        title.setText(R.string.request)

        // initData loads the shared form that setupRecyclerView then reads with a non-null
        // assertion.
        presenter = RequestPresenter.newInstance(this)
        presenter.initData()
        presenter.setupRecyclerView()


        var next = mainView.findViewById<Button>(R.id.nextBtn)!!
        next.setOnClickListener(this)

        return mainView
    }

    override fun onClick(v: View) {
        if(v.getId() == com.welrozo.signmodule.app.R.id.nextBtn) {
            presenter.clickNext()
        }
    }
}
