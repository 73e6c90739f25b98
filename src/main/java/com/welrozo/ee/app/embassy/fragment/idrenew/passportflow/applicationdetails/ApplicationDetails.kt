/*
 * Shows a platform android.app.Fragment that inflates the application details layout and sets its
 * title text. It keeps no state beyond the inflated view.
 */
package com.welrozo.ee.app.embassy.fragment.idrenew.passportflow.applicationdetails

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welrozo.ee.app.R

class ApplicationDetails : Fragment() {
    private val TAG = "ApplicationDetails"
    lateinit var mainView: View

    companion object {
        fun newinstance(): ApplicationDetails {
            return ApplicationDetails()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.em_application_details_fragment, container, false)
        // The title comes from a literal string with a leading space, not from a string resource.
        mainView.findViewById<TextView>(R.id.mainTitle).setText(" APPLICATION DETAILS")

        return mainView
    }
}
