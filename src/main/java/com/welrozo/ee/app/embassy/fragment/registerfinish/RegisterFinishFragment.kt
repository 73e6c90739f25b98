/*
 * Shows the registration-finished screen: it records a screen-shown event, inflates the layout,
 * exposes its help button through the inherited helpBtn and helpVisible fields, and wires the back
 * button to navigate to login.
 */
package com.welrozo.ee.app.embassy.fragment.registerfinish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.fragment.register.RegisterVM
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.ee.inperson.util.FullLoader

class RegisterFinishFragment : BaseFragment() {

    companion object {
        fun newInstance() = RegisterFinishFragment()
    }

    private val TAG = "RegisterFinishF"
    lateinit var mainView: View
    lateinit var fullLoader: FullLoader
    lateinit var model: RegisterVM

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Tracked on each view creation, so returning to this screen and rebuilding the view
        // records the event again.
        track(Variables.registrationSuccessScreen)

        mainView = inflater.inflate(R.layout.em_register_finish_fragment, container, false)
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true


         mainView.findViewById<Button>(R.id.backBtn)
            .setOnClickListener{

                // requireFragmentManager throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                val manager = requireFragmentManager()
                FragmentNavigation.newInstance(manager, de.mateware.snacky.R.id.container).navigateToLogin()

            }


        return mainView
    }
}
