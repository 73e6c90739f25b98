/*
 * Handles the finish screen's done action. It swaps the main container back to the
 * bottom-navigation fragment and records a back-to-home event through the owning fragment.
 */
package com.welrozo.ee.app.embassy.fragment.Finish

import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class FinishPresenter(internal var fragment: FinishFragment) {


    fun clickDone(){

        // requireFragmentManager throws if the fragment is no longer attached, so this must run
        // while the fragment is added.
        FragmentNavigation.newInstance(fragment.requireFragmentManager(),FragmentNavigation.MAIN_CONTAINER).navigateBottomNavFragment()
        fragment.track(Variables.backToHomeFromFinish)
    }


    companion object {

        fun newInstance(fragment:  FinishFragment): FinishPresenter {
            return FinishPresenter(fragment)
        }
    }
}
