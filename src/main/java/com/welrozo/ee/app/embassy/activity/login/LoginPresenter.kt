/*
 * Runs the login screen's start-up check: it shows a full-screen loader, fetches remote
 * configuration, and then picks one outcome. Maintenance mode shows a blocking dialog. A critical
 * update shows a blocking dialog and stops there. Otherwise it opens login, after showing a
 * minor-update notice if there is one. Call init() before any dialog method, because every dialog
 * goes through errorDialogs. The maintenance, no-internet and critical-update dialogs end the
 * process when confirmed.
 */
package com.welrozo.ee.app.embassy.activity.login

import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.constants.Screens
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.services.ConfigService
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.app.embassy.util.navigation.ActivityNavigation

class  LoginPresenter (internal var activity:LoginActivity) {



    /**
     * Assigned only in init(); using it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var errorDialogs: ErrorDialogs
    private val TAG = "LoginPresenter"


    // Back press is blocked only while the login screen is visible
    fun isBackPressAllowed(): Boolean {
        val fragment = activity.supportFragmentManager.findFragmentByTag(Screens.LOGIN_SCREEN)
        // When the login fragment has not been added yet, the lookup returns null and back press
        // is allowed.
        return fragment == null || !fragment.isVisible
    }

    fun init(){
        errorDialogs = ErrorDialogs(activity)
    }

  fun getConfiguration(){
    activity.fullLoader.show()
      ConfigService.getInstance().getConfiguration({
          activity.runOnUiThread {
              // Maintenance is checked before updates, so it wins when both flags are set.
              if (ConfigService.getInstance().hasConfig() && ConfigService.getInstance().isMaintenanceMode()) {
                  showMaintenanceMessage(ConfigService.getInstance().getMaintenanceMessage())
                  return@runOnUiThread
              }
              // Only a critical update stops here; a minor update shows its dialog and login still
              // opens.
              if (isUpdateAvalilable())
                  return@runOnUiThread
              activity.gotoLogin()
          }
          hideLoading()
      },{
          it.printStackTrace()
          hideLoading()
          activity.gotoLogin()
      })

  }

    /**
     * Returns false without config, true only for a critical update.
     */
    fun isUpdateAvalilable():Boolean{
        if (!ConfigService.getInstance().hasConfig())
            return false
        if (ConfigService.getInstance().isCriticalUpdateAvailable()) {
            showUpdateDialog("Update Required","New version of the E-POA available at Play store.Please update to continue",true)
            return true
        }else if(ConfigService.getInstance().isMinorUpdateAvailable()){
            showUpdateDialog("Update","New version of the E-POA available at Play store.",false)
        }
        return false
    }

    fun showUpdateDialog(title:String,message:String,iscritical:Boolean){
        errorDialogs.getErrorDialog(title,message,object :ErrorDialogs.Callbacks{
            override fun onPositive(dialog: MaterialDialog?) {
                dialog?.dismiss()
                // A critical update exits the process; a minor one is just dismissed.
                if(iscritical) System.exit(0) else dialog?.dismiss()
            }

            override fun onNegative(dialog: MaterialDialog?) {}
        })
        // With both flags off, back press and outside touches cannot close it, so only the button
        // does.
        errorDialogs.dialog?.cancelable(false)
        errorDialogs.dialog?.cancelOnTouchOutside(false)
        errorDialogs.dialog?.show()
    }


    fun showMaintenanceMessage(msg:String){
        errorDialogs.getErrorDialog(activity.getString(R.string.server_maintenance),msg,object :ErrorDialogs.Callbacks{
            override fun onPositive(dialog: MaterialDialog?) {
                dialog?.dismiss()
                System.exit(0)
            }

            override fun onNegative(dialog: MaterialDialog?) {}
        })
        errorDialogs.dialog?.cancelable(false)
        errorDialogs.dialog?.cancelOnTouchOutside(false)
        errorDialogs.dialog?.show()
    }


    fun showInternetConnectionDialog() {
        errorDialogs.getErrorDialog(StringResource.get(R.string.no_internet), StringResource.get(R.string.please_connect_to_internet), object : ErrorDialogs.Callbacks {
            override fun onPositive(dialog: MaterialDialog?) {
                dialog?.dismiss()
                System.exit(0)
            }

            override fun onNegative(dialog: MaterialDialog?) {}
        })
        errorDialogs.dialog?.cancelable(false)
        errorDialogs.dialog?.cancelOnTouchOutside(false)
        errorDialogs.dialog?.show()
    }

    fun hideLoading(){
        // Posted to the UI thread because it is also called from the service's callbacks.
        activity.runOnUiThread{activity.fullLoader.hide() }
    }

  fun LoginBntClick(){
    ActivityNavigation.getInstance().gotoUIFlowActivity(activity)
  }

    companion object {
        /**
         * Only wraps the constructor; init() must still be called.
         */
        fun newInstance(activity:LoginActivity): LoginPresenter {
            val presenter = LoginPresenter(activity)
            return presenter
        }
    }
}
