/*
 * Shows the terms and conditions screen. Creating the view sets the toolbar title and wires the
 * accept button. A click on that button builds a FragmentNavigation for this fragment's manager
 * and the container view id, then calls navigateDocSteps.
 */
package com.welrozo.ee.app.embassy.fragment.idrenew.passportflow.terms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class TermsFragment : Fragment() {

    lateinit var mainView:View

    companion object {
        fun newInstance(): TermsFragment {
            return TermsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.em_terms_fragment, container, false)
        // The title view is looked up inside the toolbar layout, so only views within that layout
        // are searched.
        val toolbarLayout = mainView.findViewById<View>(R.id.toolbarLayout)
        toolbarLayout.findViewById<TextView>(R.id.mainTitle).text = "Terms and Conditions"
        // click btn
        mainView.findViewById<Button>(R.id.acceptbtn).setOnClickListener {
            clickAcceptBtn()
        }
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun clickAcceptBtn(){
        // requireFragmentManager throws if the fragment is not attached. The listener calls it
        // only when the button is clicked.
        FragmentNavigation.newInstance(requireFragmentManager(), R.id.container)
                .navigateDocSteps()
    }
}
