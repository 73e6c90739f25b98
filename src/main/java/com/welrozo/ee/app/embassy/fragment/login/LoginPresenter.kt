/*
 * Drives the network work and dialogs behind a LoginFragment. login clears any stored token, calls
 * UserService and records the outcome with MixPanelService. On success it chains into
 * fetchCountries, which is the step that finally opens the UI flow activity. The full-screen
 * loader shown at the start stays up across both calls and is hidden by whichever callback ends
 * the chain. The forgot-password path runs from showForgotPasswordDialog through resetPassword to
 * showMessageDialog.
 */
package com.welrozo.ee.app.embassy.fragment.login

import android.util.Log
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.dialogs.ForgotPasswordDialog
import com.welrozo.ee.app.embassy.mixpanel.MixPanelService
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.MasterDataService
import com.welrozo.ee.app.embassy.services.UserService
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.app.embassy.util.TextValidation
import com.welrozo.ee.app.embassy.util.navigation.ActivityNavigation
import com.welrozo.ee.network2.LocalStorageService
import com.welrozo.ee.network2.Net
import com.welrozo.ee.network2.NetException

class LoginPresenter(fragment: LoginFragment) {
    internal var fragment: LoginFragment

    private val TAG = "LoginPresenter"
    internal var passwordDialog: ForgotPasswordDialog
    internal var errorDialogs: ErrorDialogs

    /**
     * The fragment must already be attached to an activity, because activity!! throws otherwise;
     * create the presenter only after attachment.
     */
    init {
        this.fragment = fragment
        passwordDialog =
            ForgotPasswordDialog(this.fragment.activity!!)
        errorDialogs =
            ErrorDialogs(this.fragment.activity!!)
    }

    fun login(email: String, password: String) {
        fragment.fullLoader.show()
        // The token is cleared both in storage and in Net before the request, so no previous
        // session's token survives, even when this login fails.
        LocalStorageService.getInstance().saveToken(null)
        Net.TOKEN = null
        UserService.getInstance().login(email, password, { t ->
            MixPanelService.getInstance().setUser(email)
            MixPanelService.getInstance().track(Variables.loginSuccess);
            val profileMap: MutableMap<String, String> = mutableMapOf()
            profileMap["name"] = t.fullName
            profileMap["email"] = t.email
            MixPanelService.getInstance().setProfileData(profileMap)
            // The loader is deliberately left showing here, and fetchCountries hides it once the
            // countries arrive or fail.
            fetchCountries();
        }, { e: NetException ->
            fragment.fullLoader.hide()
            var msg: String? = StringResource.get(R.string.something_went_worng)

            // Only code 401 gets the wrong-credentials text; any other code, for example 500,
            // keeps the generic message.
            if (e.code == 401) {
                msg = StringResource.get(R.string.username_password_oncorrect)
            }
            MixPanelService.getInstance().track(Variables.loginFailed);
            // activity is null if the fragment detached while the request ran, and in that case no
            // toast is shown.
            fragment.activity?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
        })
    }

    fun fetchCountries() {
        MasterDataService.getInstance().fetchCountries({ res: String ->
            Log.d(TAG, "FETCH COUNTRIES SUCCESS")
            fragment.fullLoader.hide()
            // Navigation waits for the country fetch to succeed; on error the user stays on the
            // login screen and sees a toast instead.
            ActivityNavigation.getInstance().gotoUIFlowActivity(fragment.activity)
        }) { throwable: NetException ->
            Log.d(TAG, "FETCH COUNTRIES ERROR")
            throwable.printStackTrace()
            fragment.fullLoader.hide()
            val msg: String? = StringResource.get(R.string.something_went_worng)
            fragment.activity?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
        }
    }


    fun showForgotPasswordDialog() {
        val dialog: MaterialDialog? =
            passwordDialog.getDialog(object : ForgotPasswordDialog.Callback {
                override fun onNegative(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }

                override fun onInput(dialog: MaterialDialog?, input: CharSequence?) {
                    // A null or malformed address closes the input dialog and shows an error
                    // dialog without contacting the server.
                    if (input != null && TextValidation.getInstance()
                            .isEmailValid(input.toString())
                    ) {
                        resetPassword(input.toString())
                    } else {
                        dialog?.dismiss()
                        showMessageDialog(
                            StringResource.get(R.string.email_not_valid),
                            StringResource.get(R.string.error)
                        )
                    }
                }

                override fun onPositive(dialog: MaterialDialog?) {

                }

            })
        dialog?.show()
    }

    fun resetPassword(email: String) {
        fragment.fullLoader.show()
        UserService.getInstance().forgotPassword(email, { res: String ->
            fragment.fullLoader.hide()
            showMessageDialog(
                StringResource.get(R.string.password_reset_instructions),
                StringResource.get(R.string.success)
            )
        }) { e: NetException ->
            Log.e(TAG, StringResource.get(R.string.error_in_passwordreset))
            e.printStackTrace()
            showMessageDialog(
                StringResource.get(R.string.password_reset_instructions),
                StringResource.get(R.string.success)
            )
            fragment.fullLoader.hide()
        }
    }

    fun showMessageDialog(msg: String, title: String) {

        // Only the positive button acts, dismissing the dialog; the negative callback is
        // intentionally empty.
        val d: MaterialDialog? =  errorDialogs.getErrorDialog(
            title, msg,
            object : ErrorDialogs.Callbacks {
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }

                override fun onNegative(dialog: MaterialDialog?) {}
            })

        d?.show()
    }


    companion object {
        /**
         * Equivalent to calling the constructor directly, with the same requirement that the
         * fragment be attached to an activity.
         */
        fun newInstance(loginFragment: LoginFragment): LoginPresenter {
            return LoginPresenter(loginFragment)
        }
    }
}
