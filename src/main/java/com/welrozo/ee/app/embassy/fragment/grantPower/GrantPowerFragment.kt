/*
 * Displays the agent power question layout, turns on the base help button, and creates a
 * GrantPower presenter that holds this fragment.
 */
package com.welrozo.ee.app.embassy.fragment.grantPower

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment

class GrantPowerFragment : BaseFragment() {

    lateinit var presenter: GrantPower
    lateinit var mainView: View

    companion object {
        fun newInstance(): GrantPowerFragment {
            val fragment = GrantPowerFragment()
            // An empty bundle is attached, so arguments is non-null even though no values are
            // stored.
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(
            R.layout.em_opa_agent_power_question_fragment,
            container,
            false
        )
        // helpBtn and helpVisible are not declared in this class; they take the inflated help
        // image and a visible flag.
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true
        // A new presenter is created every time the view is created.
        presenter = GrantPower.newInstance(this)
        return mainView
    }


}
