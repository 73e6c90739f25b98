/*
 * Hosts the login flow in one container. onCreate builds the presenter, the error dialog helper
 * and a FullLoader on that container, then puts the login fragment in it once. The permission path
 * asks for storage, network, camera, audio and location access. A grant runs a network check,
 * which either fetches configuration or shows a no-connection dialog. A denial shows a blocking
 * error that ends the process. The presenter and the register-finish screen can both block back
 * presses.
 */
package com.welrozo.ee.app.embassy.activity.login

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.activity.base.BaseActivity
import com.welrozo.ee.app.embassy.constants.Screens
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.ee.inperson.util.FullLoader
import com.welrozo.signmodule.app.models.HardwareCheck

class LoginActivity : BaseActivity(), View.OnClickListener {
    private val TAG = "LoginActivity"

    lateinit var presenter: LoginPresenter
    /**
     * Set on the first grant, so repeated onGranted callbacks run checkInternet at most once per
     * activity instance.
     */
    var permissionGranted = false

    override fun onClick(v: View) {
    }

    /**
     * Guards gotoLogin, so only the first call adds the login fragment.
     */
    var isCalledGotToLogin = false

    lateinit var errorDialogs: ErrorDialogs
    lateinit var fullLoader: FullLoader


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        presenter = LoginPresenter.newInstance(this)
        presenter.init()
        errorDialogs = ErrorDialogs(this)
        // This container lookup, and the later navigation into the same id, need setContentView
        // above to have run first.
        fullLoader = FullLoader(findViewById(R.id.container), this)
        gotoLogin()
    }

    override fun onResume() {
        super.onResume()

    }

    fun needPermision() {
        val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION
        )


        Permissions.check(this, permissions, null, null, object : PermissionHandler() {
            override fun onGranted() {
                if (permissionGranted) return
                permissionGranted = true
                Log.d(TAG, "permission granted $permissionGranted")
                checkInternet()
            }

            override fun onDenied(context: Context?, deniedPermissions: ArrayList<String>?) {
                // A denial callback with a null or empty list shows no error at all.
                if (deniedPermissions != null && deniedPermissions.size > 0) {
                    permissionDenied()
                }
            }
        })


    }

    fun permissionDenied() {
        val msg = StringResource.get(R.string.this_app_needs_permissions)
        showPermissionError(msg)
    }

    fun checkInternet() {

        if (HardwareCheck().haveNetworkConnection(this)) {
            presenter.getConfiguration()
        } else {
            presenter.showInternetConnectionDialog()
        }
    }

    fun gotoLogin() {
        // The flag is read and set on the UI thread, so calls from any thread are serialized and
        // only the first one navigates.
        runOnUiThread {
            if (isCalledGotToLogin) return@runOnUiThread
            isCalledGotToLogin = true
            val fragmentNavigation = FragmentNavigation.newInstance(supportFragmentManager, R.id.container)
            fragmentNavigation.navigateToLogin()
        }
    }

    override fun onBackPressed() {


        // The press is ignored if the presenter refuses it or a fragment tagged
        // REGISTER_FINISH_SCREEN is present; only otherwise does the default back handling run.
        if (!presenter.isBackPressAllowed()) return

        val currentFragment = supportFragmentManager.findFragmentByTag(Screens.REGISTER_FINISH_SCREEN)


        if (currentFragment == null) {
            super.onBackPressed()
        }
    }

    fun showPermissionError(msg: String) {

        errorDialogs.getErrorDialog(StringResource.get(R.string.error), msg,
                object : ErrorDialogs.Callbacks {
                    override fun onPositive(dialog: MaterialDialog?) {
                        dialog?.dismiss()
                        System.exit(0)
                    }

                    override fun onNegative(dialog: MaterialDialog?) {

                    }
                })
        // These are set after getErrorDialog builds the dialog and before show. The user can't
        // back out of it or tap outside it, so the positive button, which exits the whole process,
        // is the only way to close it.
        errorDialogs.dialog?.cancelable(false)
        errorDialogs.dialog?.cancelOnTouchOutside(false)
        errorDialogs.dialog?.show()

    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG,"on pause called")
    }

}
