/*
 * Extension functions on SplashActivity that carry the permission and connectivity steps of
 * startup. needPermission requests the permissions; a grant leads to checkInternet, which either
 * starts model.fetchConfig or shows a no-internet dialog. Each failure path here ends in a
 * non-cancelable error dialog whose positive button exits the process. The functions share the
 * activity's errorDialogs, model and permissionGranted.
 */
package com.welrozo.ee.app.embassy.activity.splash

import android.Manifest
import android.content.Context
import android.util.Log

import com.afollestad.materialdialogs.MaterialDialog
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.signmodule.app.models.HardwareCheck

fun SplashActivity.needPermission() {
    // define permissions to request
    val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    // ask for permission
    Permissions.check(this, permissions, null, null, object : PermissionHandler() {
        // permissionGranted guards this callback, so if it fires again checkInternet is not called
        // twice.
        override fun onGranted() {
            if (permissionGranted)
                return

            permissionGranted = true

            Log.d(TAG, "permission granted $permissionGranted")

            checkInternet()
        }

        override fun onDenied(context: Context?, deniedPermissions: ArrayList<String>?) {
            // A denial with a null or empty list is ignored, which leaves the splash waiting with
            // no dialog.
            if (deniedPermissions != null && deniedPermissions.size > 0) {
                permissionDenied()
            }
        }
    })
}

fun SplashActivity.permissionDenied() {
    val msg = StringResource.get(R.string.this_app_needs_permissions)
    showPermissionError(msg)
}

fun SplashActivity.checkInternet() {

    // Connectivity is checked once, at grant time. The dialog offers only an exit, not a retry.
    if (HardwareCheck().haveNetworkConnection(this)) {
        // internet connected
        model.fetchConfig()
    } else {

        showInternetConnectionDialog()
    }
}

fun SplashActivity.showInternetConnectionDialog() {
    errorDialogs.getErrorDialog(
        StringResource.get(R.string.no_internet),
        StringResource.get(R.string.please_connect_to_internet),
        object : ErrorDialogs.Callbacks {
            override fun onPositive(dialog: MaterialDialog?) {
                dialog?.dismiss()
                System.exit(0)
            }

            override fun onNegative(dialog: MaterialDialog?) {
            }

        }
    )
    errorDialogs.dialog?.cancelable(false)
    errorDialogs.dialog?.cancelOnTouchOutside(false)
    errorDialogs.dialog?.show()
}

/**
 * Used for any permission failure; its title always comes from R.string.error, and only the body
 * text varies.
 */
fun SplashActivity.showPermissionError(msg: String) {
    errorDialogs.getErrorDialog(
        StringResource.get(R.string.error), msg,
        object : ErrorDialogs.Callbacks {
            override fun onPositive(dialog: MaterialDialog?) {
                dialog?.dismiss()
                System.exit(0)
            }

            override fun onNegative(dialog: MaterialDialog?) {

            }
        }
    )
    errorDialogs.dialog?.cancelable(false)
    errorDialogs.dialog?.cancelOnTouchOutside(false)
    errorDialogs.dialog?.show()
}
