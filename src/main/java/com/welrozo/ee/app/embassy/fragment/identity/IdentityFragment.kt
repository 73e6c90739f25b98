/*
 * Hosts the identity-verification screen. It inflates the layout, hands list loading and
 * RecyclerView setup to an IdentityPresenter, and forwards taps on the next button to it. The
 * presenter reads mainView and fullLoader from this fragment, so both are assigned in onCreateView
 * before initData and setupRecyclerView run.
 */
package com.welrozo.ee.app.embassy.fragment.identity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welrozo.ee.app.R
import com.welrozo.ee.inperson.util.FullLoader

class IdentityFragment : Fragment(), View.OnClickListener{
    private val TAG = "IdentityFragment"
    internal var parent: LinearLayout? = null
    lateinit var presenter : IdentityPresenter
    lateinit var mainView : View
    lateinit var fullLoader: FullLoader

    companion object {
        fun newInstance(): IdentityFragment {
            val args = Bundle()
            val fragment = IdentityFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        this.mainView = inflater.inflate(R.layout.em_identity_fragment, container, false)
        presenter = IdentityPresenter.newInstance(this)
        val mainTitle = mainView.findViewById<TextView>(R.id.mainTitle)
        mainTitle?.setText(R.string.identity_verify)
        // The loader is built before the presenter's setup calls because the presenter shows and
        // hides it during capture and signing. activity!! throws if the fragment is not attached.
        this.fullLoader = FullLoader(mainView.findViewById<LinearLayout>(R.id.parentView) as ViewGroup, activity!!)
        presenter.initData()
        presenter.setupRecyclerView()
        val next = mainView.findViewById<Button>(R.id.nextBtn)!!
        next.setOnClickListener(this)

        return this.mainView
    }

    override fun onClick(v: View) {
        // Only the next button is routed to the presenter; any other id falls into the empty
        // branch.
        when (v.id) {
            com.welrozo.signmodule.app.R.id.nextBtn -> {
                presenter.clickNext()
            }
            else ->{

            }

        }
    }
    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
