/*
 * Runs the startup screen: it asks for permissions, fetches remote config, checks for maintenance
 * and app updates, fetches the UI JSON and then opens login. Control goes from onCreate to
 * needPermission; a grant leads to checkInternet and model.fetchConfig, the configSucces observer
 * calls checkForUpdates, and that either shows a blocking dialog or calls model.fetchUiJsons. The
 * uiJsonSuccess observer then calls gotoLogin, which replaces the splash after a delay. Each
 * observer ignores null and sets its LiveData back to null once handled, so a re-attached observer
 * does not act on the same value again.
 */
package com.welrozo.ee.app.embassy.activity.splash

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.EpoaApp
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.activity.base.BaseActivity
import com.welrozo.ee.app.embassy.activity.login.LoginActivity
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.dialogs.MessageDialogs
import com.welrozo.ee.app.embassy.mixpanel.MixPanelService
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.ConfigService
import com.welrozo.ee.app.embassy.services.SignIdDocService
import com.welrozo.ee.network2.LocalStorageService

import java.io.File
import java.io.FileOutputStream

import kotlin.concurrent.thread

@SuppressLint("SetTextI18n")
class SplashActivity : BaseActivity() {
    val TAG = "SplashActivity"
    /**
     * Set on the first permission grant so that a repeated onGranted callback does not start the
     * config fetch a second time.
     */
    var permissionGranted: Boolean = false
    lateinit var model: SplashVM
    var messageDialogs: MessageDialogs = MessageDialogs()
    /**
     * Shared by every error dialog here and in SplashPermissions; built in onCreate with this
     * activity as context, before any dialog can be shown.
     */
    lateinit var errorDialogs: ErrorDialogs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        Log.d(TAG, "Selected region is : $LocalStorageService")

        errorDialogs = ErrorDialogs(this)

        findViewById<TextView>(R.id.version).text = "Version 2.1.4 (23)"
        // The ViewModel must exist before observeData and needPermission run, because both read
        // model.
        model = ViewModelProviders.of(this).get(SplashVM::class.java)
        // Runs in the background alongside the permission and config steps, not as part of them.
        saveSignPlaceHolderToStorage()
        observeData()

        needPermission()

        MixPanelService.getInstance().track(Variables.appOpen)
        val service = AnalyticsService.getInstance().service
        service?.track(AnalyticsEvents.appOpen, HashMap())
    }

    private fun observeData() {
        model.uiJsonSuccess.observe(this, Observer { s ->
            // values are reset to null after handling; ignore those
            if (s == null)
                return@Observer
            // A non-null value is ignored until the ViewModel reports the UI JSON fetch finished,
            // and it is not cleared in that case.
            if (!model.finishFetchUiJsons)
                return@Observer

            Log.d(TAG, "Success all json fetch")
            gotoLogin()

            model.uiJsonSuccess.value = null
        })

        model.uiJsonError.observe(this, Observer { msg ->
            if (msg == null)
                return@Observer
            if (!model.finishFetchUiJsons)
                return@Observer

            Log.e(TAG, "Error in all json fetch")
            // The splash stays on screen; only a message is shown.
            snackBars.getMessageSnack(findViewById<ConstraintLayout>(R.id.parentView), "Something went wrong").show()

            model.uiJsonError.value = null
        })

        model.configSucces.observe(this, Observer {
            if (it == null)
                return@Observer
            // Same gate as above, keyed on the config fetch state rather than the UI JSON state.
            if (!model.isConfigFetched)
                return@Observer

            checkForUpdates()
            model.configSucces.value = null
        })

        // Unlike the other observers, this one has no fetch-state gate, so any non-null error is
        // shown at once.
        model.configError.observe(this, Observer {
            if (it == null)
                return@Observer
            snackBars.getMessageSnack(findViewById<ConstraintLayout>(R.id.parentView), "Something went wrong").show()
            model.configError.value = null
        })
    }

    private fun gotoLogin() {
        // Keeps the splash on screen for 3000 ms before login opens in its place, unless the
        // splash was closed meanwhile.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isFinishing) return@postDelayed
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }, 3000)
    }

    private fun checkForUpdates() {
        // The checks run in order (maintenance, then updates, then UI JSON fetch), and the first
        // that applies stops the steps after it. For example, a critical update shows its dialog
        // and fetchUiJsons is never called.
        runOnUiThread {
            if (ConfigService.getInstance().isMaintenanceMode()) {
                showMaintenanceMessage(ConfigService.getInstance().getMaintenanceMessage())
                return@runOnUiThread
            }

            if (isUpdateAvailable())
                return@runOnUiThread

            model.fetchUiJsons()
        }
    }

    private fun showMaintenanceMessage(msg: String) {
        errorDialogs.getErrorDialog(
            getString(R.string.server_maintenance), msg,
            object : ErrorDialogs.Callbacks {
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                    System.exit(0)
                }

                override fun onNegative(dialog: MaterialDialog?) {
                }

            }
        )
        // Not cancelable, so the only way out is the positive button, which ends the process.
        errorDialogs.dialog?.cancelable(false)
        errorDialogs.dialog?.cancelOnTouchOutside(false)
        errorDialogs.dialog?.show()
    }

    /**
     * Returns true whenever it showed a dialog, so the caller skips fetchUiJsons. The critical
     * check comes first, so if both flags are set only the critical dialog appears. Without a
     * config it reports no update.
     */
    private fun isUpdateAvailable(): Boolean {
        if (!ConfigService.getInstance().hasConfig())
            return false

        if (ConfigService.getInstance().isCriticalUpdateAvailable()) {

            criticalUpdateDialog(
                ConfigService.getInstance().getCriticalUpdateTitle(),
                ConfigService.getInstance().getCriticalUpdateMessage()
            )

            return true
        }

        if (ConfigService.getInstance().isMinorUpdateAvailable()) {
            minorUpdateDialog(
                ConfigService.getInstance().getMinorUpdateTitle(),
                ConfigService.getInstance().getMinorUpdateMessage()
            )

            return true
        }

        return false
    }

    /**
     * The positive button ends the process when isCritical is true; otherwise it starts the UI
     * JSON fetch.
     */
    private fun showUpdateDialog(
        title: String,
        message: String,
        isCritical: Boolean
    ) {
        errorDialogs.getErrorDialog(title, message,
            object : ErrorDialogs.Callbacks {
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()

                    if (isCritical) {
                        System.exit(0)
                    } else {
                        model.fetchUiJsons()
                        dialog?.dismiss()
                    }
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
     * Continue resumes startup by running the UI JSON fetch that checkForUpdates skipped; Update
     * only opens the store listing.
     */
    fun minorUpdateDialog(title: String, message: String) {
        messageDialogs.getMessageDialog(
            context = this,
            title = title,
            message = message,
            positiveText = "Update",
            positiveCallback = { openGooglePlay() },
            negativeText = "Continue",
            negativeCallback = { dialog ->
                model.fetchUiJsons()
                dialog.dismiss()
            })

        messageDialogs.dialog?.setCancelable(false)
        messageDialogs.dialog?.setCanceledOnTouchOutside(false)
        messageDialogs.dialog?.show()
    }

    /**
     * Neither button leads to fetchUiJsons. Update now opens the store and Cancel ends the
     * process, so startup cannot go on past a critical update.
     */
    fun criticalUpdateDialog(title: String, message: String) {
        messageDialogs.getMessageDialog(
            context = this,
            title = title,
            message = message,
            positiveText = "Update now",
            positiveCallback = { openGooglePlay() },
            negativeText = "Cancel",
            negativeCallback = { dialog ->
                // after cancel exit the app
                dialog.dismiss()
                System.exit(0)
            })

        messageDialogs.dialog?.setCancelable(false)
        messageDialogs.dialog?.setCanceledOnTouchOutside(false)
        messageDialogs.dialog?.show()
    }

    /**
     * Tries the store app first by limiting the intent to com.android.vending. If no activity in
     * that package can handle it, the same link opens in any app that can view it, such as a
     * browser.
     */
    fun openGooglePlay() {
        val browserIntent = Intent(Intent.ACTION_VIEW).setData(
            Uri.parse(ConfigService.getInstance().getPlayStoreLink())
        )
        try {
            startActivity(Intent(browserIntent).setPackage("com.android.vending"))
        } catch (e: ActivityNotFoundException) {
            startActivity(browserIntent)
        }
    }

    /**
     * Decoding and writing the PNG run on a worker thread, off the main thread. FileOutputStream
     * replaces any earlier file of that name, and PNG ignores the quality argument.
     */
    fun saveSignPlaceHolderToStorage() {
        thread {
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.placeholder_sign)
            val fileName = "placeholder_sign.png"
            val path = EpoaApp.appContext.filesDir.absolutePath + File.separator + fileName
            val file = File(path)
            val stream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.flush()
            stream.close()
            // Published only after the file is written and closed, so readers of the path see a
            // complete image.
            SignIdDocService.getInstance().signPlaceholderPath = path
        }
    }

}
