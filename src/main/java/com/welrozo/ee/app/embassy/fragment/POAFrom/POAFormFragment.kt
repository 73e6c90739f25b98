/*
 * Shows one form screen whose logic lives in POAFormPresenter, which this fragment creates in
 * onCreateView and hands the "type" argument to. The presenter fills headings in mainView and
 * binds the form list, so the layout must be inflated before the presenter is built. The next
 * button sends control back to the presenter, which validates the form and picks the following
 * screen.
 */
package com.welrozo.ee.app.embassy.fragment.POAFrom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.CustomDialogs
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.interfaces.FragmentUpdatable
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.uistructure.UiForm
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import kotlinx.android.synthetic.main.em_opa_form_fragment.view.*

class POAFormFragment : BaseFragment(), FragmentUpdatable, View.OnClickListener {


    companion object {
        val GRANTOR_TYPE = "grantor"
        val AGENT_TYPE = "agent"
        fun newInstance() = POAFormFragment()
        /**
         * Stores the type under the "type" key that the presenter reads; the no-argument
         * newInstance leaves arguments null, which makes initData press back.
         */
        fun newInstance(type:String) = POAFormFragment().apply {
            arguments = Bundle().apply {
                putString("type",type)
            }
        }

    }

    internal var list: List<UiForm> = ArrayList()
    internal var uiForm: UiForm? =null
    internal var adapter:POAFormAdapter? = null
    lateinit var presenter: POAFormPresenter
    lateinit var mainView: View
    lateinit var dialogs: CustomDialogs


    override fun refreshView() {

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        track(Variables.detailsFormScreen)
        mainView = inflater.inflate(R.layout.em_opa_form_fragment,container,false)
        // dialogs must exist before the presenter runs, since its delete confirmation reads
        // fragment.dialogs.
        dialogs = CustomDialogs(requireActivity())
        helpBtn = mainView.helpBtn
        helpVisible = true
        presenter=POAFormPresenter.newInstance(this)
        presenter.initData(arguments)
        // When type is missing, initData has already pressed back without setting the presenter's
        // lateinit uiForm, which setupRecyclerView would read, so the list setup is skipped.
        if (arguments?.getString("type") != null) presenter.setupRecyclerView()
        mainView.nextBtn!!.setOnClickListener(this)
        mainView.nextBtn!!.setText(R.string.continue_text)
        return mainView
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.nextBtn->{
                presenter.navigateToNext(FragmentNavigation.newInstance(requireFragmentManager(),R.id.container))

            }
        }
    }

}
