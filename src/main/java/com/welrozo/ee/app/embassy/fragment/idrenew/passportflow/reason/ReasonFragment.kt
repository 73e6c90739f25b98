/*
 * Inflates the renewal reason layout and sets its title text. newInstance builds a plain fragment
 * and passes no arguments.
 */
package com.welrozo.ee.app.embassy.fragment.idrenew.passportflow.reason

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.welrozo.ee.app.R

class ReasonFragment : Fragment() {
    lateinit var mainView: View
    companion object {
        fun newInstance(): ReasonFragment {
            return ReasonFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.em_reason_fragment, container, false)
        // The title is set every time the view is created, so a recreated view shows it too.
        mainView.findViewById<TextView>(R.id.mainTitle).text = "RENEWAL REASON"
        return mainView
    }
}
