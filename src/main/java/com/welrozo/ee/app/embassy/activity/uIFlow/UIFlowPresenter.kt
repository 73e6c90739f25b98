/*
 * Holds the navigation, dialog and application-creation logic for UIFlowActivity, which must call
 * initData before showExitDialog because dialogs is lateinit. createApplication raises
 * isCreateApplicationInProgress and either outcome lowers it, and the activity reads the flag to
 * block back presses during the request. Navigation builds a new FragmentNavigation for each call.
 * It targets either R.id.container from the imported de.mateware.snacky.R or the MAIN_CONTAINER
 * constant.
 */
package com.welrozo.ee.app.embassy.activity.uIFlow

import android.util.Log
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.constants.Screens
import com.welrozo.ee.app.embassy.dialogs.CustomDialogs
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

import de.mateware.snacky.R

import java.util.HashMap

class UIFlowPresenter(internal var activity: UIFlowActivity) {
    private val TAG = "UIFlowPresenter"
    lateinit var dialogs: CustomDialogs
    var isCreateApplicationInProgress = false

    companion object {
        fun newInstance(activity: UIFlowActivity): UIFlowPresenter {
            return UIFlowPresenter(activity)
        }
    }

    /**
     * Returns true only when a fragment tagged DOC_STEPS_SCREEN exists and is visible. A matching
     * fragment that is present but hidden gives false.
     */
    fun isGoBackToDocumentTypeList(): Boolean {
        val docsInEpoaFragment = activity.supportFragmentManager.findFragmentByTag(Screens.DOC_STEPS_SCREEN)
        return docsInEpoaFragment != null && docsInEpoaFragment.isVisible
    }

    fun initData(){
        dialogs = CustomDialogs(activity)
    }

    fun gotoLogin(){
        FragmentNavigation.newInstance(activity.supportFragmentManager, R.id.container).navigateToLogin()
    }

    /**
     * If the main container's navigation reports that it is moving to the next document state, the
     * method stops there. Otherwise it shows the bottom navigation fragment.
     */
    fun gotoBottomNavigationFragment() {
        DocumentService.getInstance().getDocCurrentState()
        val fragmentNavigation =  FragmentNavigation.newInstance(activity.supportFragmentManager, FragmentNavigation.MAIN_CONTAINER)
        if(fragmentNavigation.isNavigateToNextDocState) {
            return
        }
        FragmentNavigation.newInstance(activity.supportFragmentManager, R.id.container).navigateBottomNavFragment()
    }

    fun showExitDialog() {
        dialogs.dismissDialog()
        val dialog: MaterialDialog? = dialogs.getDialog(activity.getString(com.welrozo.ee.app.R.string.confirm),
                activity.getString(com.welrozo.ee.app.R.string.do_you_wan_to_exit), activity.getString(com.welrozo.ee.app.R.string.yes),
                activity.getString(com.welrozo.ee.app.R.string.no), object : CustomDialogs.Callback {
            // Confirming records the discard with the activity tracker and with AnalyticsService.
            // That service is nullable, so when it is null the second event is skipped.
            override fun onPositive(dialog: MaterialDialog?) {
                activity.track(Variables.epoaApplicationDiscard)
                if (dialog != null) {
                    dialog.dismiss()
                }
                AnalyticsService.getInstance().service?.track(AnalyticsEvents.epoaApplicationDiscard,HashMap())
                FragmentNavigation.newInstance(activity.supportFragmentManager, FragmentNavigation.MAIN_CONTAINER).isBackPressAllowed
            }

            override fun onNegative(dialog: MaterialDialog?) {
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
        })
        // getDialog may return null, in which case no dialog appears.
        if (dialog != null) {
            dialog.show()
        }
    }

    fun createApplication() {
        // The flag is set before the request starts, so back presses stay blocked until a callback
        // clears it. The success callback switches to the UI thread before touching the loader and
        // the fragments.
        isCreateApplicationInProgress = true
        activity.fullLoader.show()
        DocumentService.getInstance().createApplication( {
            Log.d(TAG, "clickDocument success")
            activity.runOnUiThread {
                activity.fullLoader.hide()
                FragmentNavigation.newInstance(activity.supportFragmentManager, R.id.container).navigateDocSteps()
                isCreateApplicationInProgress = false
            }
        }, {
            isCreateApplicationInProgress = false
            activity.fullLoader.hide()
            Log.e(TAG, "Error in clickDocument")
            it.printStackTrace()
            Toast.makeText(activity, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show()
        } )
    }

}
