/*
 * Turns bottom-bar taps into screen changes: each click builds a fresh FragmentNavigation on the
 * owning fragment's child fragment manager and container_botomNav, so "me" opens settings and
 * "new" reopens the document type list inside that fragment.
 */
package com.welrozo.ee.app.embassy.fragment.bottomNav

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class BottomNavPresenter(internal var fragment: BottomNavFragment) {

    companion object {
        fun newInstance(fragment: BottomNavFragment): BottomNavPresenter {
            return BottomNavPresenter(fragment)
        }
    }

    fun clickMe() {
        FragmentNavigation.newInstance(fragment.childFragmentManager, R.id.container_botomNav)
                .navigateToSettings()
    }

    fun clickNew() {
        FragmentNavigation.newInstance(fragment.childFragmentManager, R.id.container_botomNav)
                .navigateDocTypeListFragment()
    }
}
