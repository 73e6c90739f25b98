/*
 * Hosts the document flow: on creation it builds the full-screen loader and the presenter, then
 * picks the first screen from the document service's current state. Back presses go through the
 * presenter and fragment navigation before the default handling runs.
 */
package com.welrozo.ee.app.embassy.activity.uIFlow

import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.activity.base.BaseActivity
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.signmodule.app.inperson.util.FullLoader

class UIFlowActivity : BaseActivity() {
    private val TAG="UIFlowActivity"
    lateinit var presenter: UIFlowPresenter
    lateinit var fullLoader: FullLoader
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uiflow)
        // fullLoader is lateinit and is used by navigate() and by presenter calls, so it must be
        // assigned before either runs.
        fullLoader =  FullLoader(findViewById<LinearLayout>(R.id.parentView), this)
        presenter = UIFlowPresenter.newInstance(this )
        presenter.initData()
        navigate()
    }

    fun navigate() {
        val currentState = DocumentService.getInstance().getDocCurrentState()
        // The state "start_sign_poa" resumes an existing document by opening the document steps
        // directly. Any other value defers to the presenter's bottom navigation route.
        if(currentState == "start_sign_poa") {
            Log.d(TAG, "continue old document")
            runOnUiThread {
                fullLoader.hide()
                FragmentNavigation.newInstance(supportFragmentManager, de.mateware.snacky.R.id.container).navigateDocSteps()
                presenter.isCreateApplicationInProgress = false
            }
            return
        } else {
            presenter.gotoBottomNavigationFragment()
        }
    }

    /**
     * Back is ignored while an application is being created. On the visible document steps screen
     * it opens the exit dialog. Otherwise it reaches the default handling only if the main
     * container's navigation allows it.
     */
    override fun onBackPressed() {
        if(presenter.isCreateApplicationInProgress) {
            return
        }
        if(presenter.isGoBackToDocumentTypeList()) {
           track(Variables.clickBackEpoDocs)
            presenter.showExitDialog()
        } else if(!FragmentNavigation.newInstance(supportFragmentManager, FragmentNavigation.MAIN_CONTAINER).isBackPressAllowed) {
            return
        } else {
            Log.e(TAG, "BackStackEntryCount : " + supportFragmentManager.backStackEntryCount)
            super.onBackPressed()
        }
    }
}
