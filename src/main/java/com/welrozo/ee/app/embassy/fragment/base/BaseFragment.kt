/*
 * Provides shared behaviour for the app's fragments: a help button that opens a support dialog,
 * snackbar helpers, keyboard hiding, analytics tracking and handling of common HTTP error codes. A
 * subclass assigns helpBtn in onCreateView. onViewCreated then wires the click listener, and
 * setting helpVisible toggles the button's visibility. The support dialog lives as long as the
 * fragment and is cleared in onDestroy.
 */
package com.welrozo.ee.app.embassy.fragment.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

import com.welrozo.ee.app.BuildConfig
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.SupportDialog
import com.welrozo.ee.app.embassy.mixpanel.MixPanelService
import com.welrozo.ee.app.embassy.util.SnackBars
import com.welrozo.ee.network2.NetException

open class BaseFragment : androidx.fragment.app.Fragment() {
    var supportDialog =
        SupportDialog()

    var helpBtn: View? = null
    /**
     * The setter applies visibility through showHelp before storing the value, so an assignment
     * has an effect only once helpBtn is set.
     */
    var helpVisible: Boolean = true
        set(value) {
            showHelp(value)
            field = value
        }

    var snackBars = SnackBars()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so a helpBtn assigned there gets its listener; a helpBtn
        // assigned later gets none.
        helpClickEvent()
    }

    /**
     * Works from any view in the window, since only that view's window token is passed to the
     * input method manager.
     */
    fun hideKeyboardFrom(context: Context, view: View) {
        val imm: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showHelp(visibility: Boolean = true) {
        if (helpBtn != null) {
            helpBtn!!.setVisibility(if (visibility) View.VISIBLE else View.GONE)
        }
    }

    fun helpClickEvent() {
        if (helpBtn != null) {
            helpBtn!!.setOnClickListener {
                // Each option closes the dialog before acting: it opens the support web page,
                // calls a regional support number, or shows the support video.
                supportDialog.getSupportDialog(requireContext(),getString(R.string.quick_help),getString (R.string.we_are_here_to_help_you)){
                        dialog, option ->
                    when(option){
                        SupportDialog.Options.VISIT_SUPPORT_WEB->{
                            dialog.dismiss()
                            supportDialog.gotoWeb(requireContext())
                        }
                        SupportDialog.Options.CALL_SUPPORT->{
                            dialog.dismiss()
                            supportDialog.callSupport(requireContext(),SupportDialog.USA_NUMBER)
                        }
                        SupportDialog.Options.CALL_SUPPORT_ENGLAND->{
                            dialog.dismiss()
                            supportDialog.callSupport(requireContext(),SupportDialog.ENGLAND_NUMBER)
                        }
                        SupportDialog.Options.CALL_SUPPORT_AUSTRALIA->{
                            dialog.dismiss()
                            supportDialog.callSupport(requireContext(),SupportDialog.AUSTRALIA_NUMBER)
                        }
                        SupportDialog.Options.CALL_SUPPORT_FRANCE->{
                            dialog.dismiss()
                            supportDialog.callSupport(requireContext(),SupportDialog.FRANCE_NUMBER)
                        }
                        SupportDialog.Options.CALL_SUPPORT_ITALY->{
                            dialog.dismiss()
                            supportDialog.callSupport(requireContext(),SupportDialog.ITALY_NUMBER)
                        }
                        SupportDialog.Options.WATCH_SUPPORT_VIDEO->{
                            dialog.dismiss()
                            supportDialog.showVideo(requireContext())
                        }
                    }
                }?.show()
            }
        }
    }

    override fun onDestroy() {
        // The dialog helper is cleared before the framework's own teardown runs.
        supportDialog.clear()
        super.onDestroy()
    }

    fun showSuccessSnackBar(view: View, msg: String) {
        snackBars.getSuccessSnack(view, msg).show()
    }

    fun showErrorSnackBar(view: View, msg: String) {
        snackBars.getErrorSnack(view, msg).show()
    }

    fun showMessageSnackBar(view: View, msg: String) {
        snackBars.getMessageSnack(view, msg).show()
    }

    /**
     * Both overloads forward to the MixPanelService singleton; the second one adds string
     * key-value properties.
     */
    fun track(event: String) {
        MixPanelService.getInstance().track(event)
    }

    fun track(event: String, data: Map<String, String>) {
        MixPanelService.getInstance().track(event, data)
    }

    /**
     * Returns true for 503, 401 and 500. A matching snackbar appears only when showMessage is set
     * and the fragment is visible, since requireView throws without a view. Any other code returns
     * false and shows nothing: 404 yields false, and a 401 with showMessage false yields true
     * silently.
     */
    fun isHandledError(exception: NetException, showMessage: Boolean = true): Boolean {
        when (exception.code) {

            503 -> {
                if (showMessage && isVisible) {
                    showMessageSnackBar(
                        requireView(),
                        "Service temporary unavailable right now. Please try again later."
                    )
                }

                return true
            }

            401 -> {
                if (showMessage && isVisible) {
                    showMessageSnackBar(
                        requireView(),
                        "Your session has been ended. Please login again"
                    )
                }

                return true
            }

            500 -> {
                if (showMessage && isVisible) {


                    showMessageSnackBar(requireView(), getString(R.string.something_went_worng))
                }
                return true
            }
            else -> {
                return false
            }
        }

    }

    fun isDebugMode(): Boolean {
        // True only for the build type named exactly "debug"; any other build type, including a
        // custom one, counts as non-debug.
        return BuildConfig.BUILD_TYPE == "debug"
    }

}
