/*
 * Hosts a bottom navigation bar whose tabs swap screens inside this fragment's own child
 * container. On view creation it inflates the layout, builds a BottomNavPresenter, shows the
 * document type list in container_botomNav and registers itself as the item listener. Each tap
 * then goes through onNavigationItemSelected to the presenter, which performs the fragment swap.
 */
package com.welrozo.ee.app.embassy.fragment.bottomNav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.interfaces.FragmentUpdatable
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class BottomNavFragment : Fragment(), FragmentUpdatable, View.OnClickListener,
        BottomNavigationView.OnNavigationItemSelectedListener{
    lateinit var mainView: View
    /**
     * Created in onCreateView together with mainView, so both are ready before the navigation
     * listener is registered.
     */
    lateinit var presenter : BottomNavPresenter

    companion object {
        fun newInstance(): BottomNavFragment {
            return BottomNavFragment()
        }
    }

    override fun refreshView() {

    }

    override fun onClick(v: View) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(R.layout.bottom_nav_fragment, container, false)
        presenter = BottomNavPresenter.newInstance(this)
        // The first tab's screen is only added while the host activity is not finishing, and it
        // goes through the child fragment manager so it stays scoped to this fragment's container.
        if (!requireActivity().isFinishing) {
            val fragmentManager = childFragmentManager
            FragmentNavigation
                    .newInstance(fragmentManager, R.id.container_botomNav)
                    .navigateDocTypeListFragment()
        }

        (mainView.findViewById(R.id.bottomNav) as BottomNavigationView).setOnNavigationItemSelectedListener(this)

        return mainView
    }


    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        checkMenuItem(item)
        when (item.itemId) {
            R.id.action_me -> {
                presenter.clickMe()
            }
            R.id.action_new -> {
                presenter.clickNew()
            }
        }

        // Returning false tells BottomNavigationView not to mark the tapped item as selected by
        // itself.
        return false
    }

    fun checkMenuItem(item: MenuItem) {
        val size = (mainView.findViewById(R.id.bottomNav) as BottomNavigationView).menu.size()
        if (size > 0) {
            for (i in 0 until size) {
                item.isChecked =
                    (mainView.findViewById(R.id.bottomNav) as BottomNavigationView).menu.getItem(i).itemId == item.itemId
            }
        }
    }
}
