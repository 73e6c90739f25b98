/*
 * Drives the sign-up screen of RegisterFragment by checking the form, asking the server whether
 * the email and phone can be used, sending an SMS code, checking the code the user types and then
 * registering the account. startRegisterProcess builds the shared `info` object and starts the
 * chain validatePhoneAndEmail, then sendVerificationCode, which opens the verify-phone screen. The
 * code entered in the dialog from showVerifyDialog goes to validateCode, which then calls
 * registerUser. `info` must be set by startRegisterProcess before any later step reads it. A
 * separate path handles forgotten passwords through showForgotPasswordDialog and resetPassword.
 */
package com.welrozo.ee.app.embassy.fragment.register

import android.os.Handler
import android.util.Log
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.dialogs.ForgotPasswordDialog
import com.welrozo.ee.app.embassy.dialogs.SmsVerifyDialog
import com.welrozo.ee.app.embassy.services.UserService
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.app.embassy.util.TextValidation
import com.welrozo.ee.app.embassy.util.extention.getString
import com.welrozo.ee.app.embassy.util.extention.isPhoneValid
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.ee.models.ee.register.Org
import com.welrozo.ee.models.ee.register.UserData
import com.welrozo.ee.models.ee.register.UserInfo
import com.welrozo.ee.models.ee.register.VerificationInfo
import com.welrozo.ee.network2.LocalStorageService
import com.welrozo.ee.network2.Net
import com.welrozo.ee.network2.NetException

import java.net.SocketTimeoutException

class RegisterPresenter(fragment: RegisterFragment){

    internal var fragment:RegisterFragment
    private val TAG = "RegisterPresenter"
    /**
     * Assigned only in startRegisterProcess, where a new object is built on every attempt;
     * validatePhoneAndEmail, validateCode and registerUser read it and throw if it was never set.
     */
    lateinit var info:UserInfo
    /**
     * The three dialog helpers call requireActivity while the presenter is being built, so the
     * presenter must be created only while the fragment is attached to an activity.
     */
    internal var verifyDialog:SmsVerifyDialog = SmsVerifyDialog(fragment.requireActivity())
    internal var errorDialogs:ErrorDialogs = ErrorDialogs(fragment.requireActivity())
    internal var passwordDialog:ForgotPasswordDialog = ForgotPasswordDialog(fragment.requireActivity())


    init{
        this.fragment = fragment
    }

    /**
     * The saved token and Net.TOKEN are both cleared before the dialog opens. Cancel closes the
     * dialog and hides the loader, and the positive button only logs. The code is submitted only
     * through onInput, which passes the text to validateCode.
     */
    fun showVerifyDialog(phone:String){
        LocalStorageService.getInstance().saveToken(null)
        Net.TOKEN = null
        var tilte = StringResource.get(R.string.veruft_your_phone)
        var msg = StringResource.get(R.string.enter_the_code_send_to)+" $phone"
        var verifyDialog = verifyDialog.getVerifyDialog(tilte,  msg ,callbacks = object: SmsVerifyDialog.VerifyDialogCallbacks{
            override fun onPositive(dialog: MaterialDialog?) {
                Log.e(TAG,"onPositive")
            }

            override fun onNegative(dialog: MaterialDialog?) {
                Log.e(TAG,"onNegative")
                dialog?.dismiss()
                fragment.fullLoader.hide()
            }

            override fun onInput(dialog: MaterialDialog?, input: CharSequence?) {
                Log.e(TAG,"onInput $input")
                validateCode(input.toString())
            }
        } )
        verifyDialog?.show()
    }

    fun startRegisterProcess(email:String,phone:String,name:String,password:String,retypePassword:String,isChecked:Boolean){
       var isEmailValid =  TextValidation.getInstance().isEmailValid(email)
       // An empty phone counts as invalid without calling isPhoneValid.
       var isPhoneValid = if (phone.isNotEmpty()) phone.isPhoneValid() else false
       var isNameValid = name.isNotEmpty()
       var isPasswordValid = password.isNotEmpty()
       var isRepasswordValid = retypePassword == password
       // Used as the dialog title when the terms checkbox is not ticked.
       var learMore = fragment.getString(R.string.error)
        // All five checks run before any early return, so every bad field shows its own error at
        // once. For example, an empty name and a bad email mark both fields, and then one snackbar
        // appears.
        if(!isRepasswordValid){
            var error = StringResource.get(R.string.retype_password_does_not)
            fragment.showError(fragment.mainView.findViewById(R.id.passwordRetype),fragment.mainView.findViewById(R.id.retypePasswordLabel),error)
        }
        if(!isNameValid){
            var error = StringResource.get(R.string.fullname_not_valid)
            fragment.showError(fragment.mainView.findViewById(R.id.name),fragment.mainView.findViewById(R.id.nameLabel),error)
        }

        if(!isEmailValid){
            var error = StringResource.get(R.string.email_not_valid)
            fragment.showError(fragment.mainView.findViewById(R.id.email),fragment.mainView.findViewById(R.id.emailLabel),error)
        }
        if(!isPhoneValid){
            var error = StringResource.get(R.string.phone_not_valid)
            fragment.showError(fragment.mainView.findViewById(R.id.phone),fragment.mainView.findViewById(R.id.phoneLabel),error)
        }

        if(!isPasswordValid){
            var error = StringResource.get(R.string.password_not_valid)
            fragment.showError(fragment.mainView.findViewById(R.id.password),fragment.mainView.findViewById(R.id.passwordLabel),error)
        }

        // If any field fails, the snackbar is shown and nothing else happens. The terms checkbox
        // is only checked once every field is valid, and that failure is shown as a dialog
        // instead.
        if(!isPasswordValid || !isRepasswordValid || !isNameValid || !isEmailValid || !isPhoneValid || !isPasswordValid){
            fragment.showMessageSnackBar(fragment.mainView,R.string.invalid_information.getString())
            return
        }

        if(!isChecked){
            var error = StringResource.get(R.string.not_accept_terms_and_conditions)
            showError(error,learMore)
            return
        }

        // The loader stays up through the server calls. Each failure path further down hides it
        // again.
        fragment.fullLoader.show()
        Log.d(TAG,"Calling startRegisterProcess")
        info = UserInfo()
        info.user = UserData()
        info.user.email = email
        info.user.fullName = name
        info.user.phone = phone
        var org = Org()
        org.generateName(name,email)
        info.org = org
        info.user.password = password
        // The same object is shared with the fragment's registerVM, so later changes to `info` are
        // visible there too.
        fragment.registerVM.info = info
        LocalStorageService.getInstance().saveToken(null)
        validatePhoneAndEmail()
    }

    /**
     * On success the SMS goes to the phone stored in `info`. On failure the event is tracked, the
     * loader is hidden and an error dialog opens.
     */
    fun validatePhoneAndEmail() {
        UserService.getInstance().checkEmailAndPhone(info,{
            Log.d(TAG,"Email and password correct.continue to send sms")
           val phone = info.user.phone

            sendVerificationCode(phone)

        },{

            AnalyticsService.getInstance().service?.track(AnalyticsEvents.mobileVerificationFailed,hashMapOf("phone" to info.user.phone))
            Log.e(TAG,"Email  already in use ${it.message}")
            hideLoading()
            // A timeout or an error code of 0 gets the generic message. Any other failure shows
            // the server's message, or a fixed English text when that message is null.
            if(it is SocketTimeoutException || it.code == 0){
                var msg = StringResource.get(R.string.something_went_worng)
                var learnMore = StringResource.get(R.string.error)
                showError(msg, learnMore)
                return@checkEmailAndPhone
            }else{
                var msg = it.message ?: "Something went wrong"
                var learnMore = StringResource.get(R.string.error)
                showError(msg, learnMore)
                return@checkEmailAndPhone

            }

        })
    }

    /**
     * The null check and the hide both run on the UI thread through runOnUiThread.
     */
    fun hideLoading(){
        fragment.requireActivity().runOnUiThread {
            if(fragment.fullLoader != null)
            fragment.fullLoader.hide()
        }
    }

    /**
     * Navigation happens only if the fragment is still visible. The fragment transaction is posted
     * to a Handler so it runs after the callback instead of inside it. On failure a generic toast
     * is shown and the loader is hidden on the UI thread.
     */
    fun sendVerificationCode(phone:String){
        UserService.getInstance().sendVerifySms(phone,{
            Log.d(TAG,"sendVerifySms success")
            Log.d(TAG,Gson().toJson(it))
         if(fragment.isVisible){
             Handler().post{
                 FragmentNavigation.newInstance(fragment.requireFragmentManager(),R.id.container).navigateToVerifyPhone()
             }
         }
        },{
            fragment.requireActivity().runOnUiThread {
                Log.d(TAG,"sendVerifySms Error")
                it.printStackTrace()
                Toast.makeText(fragment.activity,StringResource.get(R.string.something_went_worng), Toast.LENGTH_SHORT).show()
                fragment.fullLoader.hide()
            }

        })
    }

    fun showError(msg:String,title:String){
        var errorDialog = errorDialogs.getErrorDialog(title,msg,object:ErrorDialogs.Callbacks{
            override fun onPositive(dialog: MaterialDialog?) {
                dialog?.dismiss()
            }

            override fun onNegative(dialog: MaterialDialog?) {

            }
        })
        errorDialog?.show()
    }

    /**
     * The server's single verification_info is wrapped in a one-element list and stored on `info`
     * before registration starts. If the code is rejected, the loader is hidden and the server's
     * message is shown as a toast.
     */
    fun validateCode(code:String){
        UserService.getInstance().validateCode(code,{
            Log.d(TAG,"validateCode success")
            Log.d(TAG,Gson().toJson(it))
            var list = ArrayList<VerificationInfo>()
            list.add(it.verification_info)
            info.smsVerficationInfo = list
            registerUser()
        },{
            Log.e(TAG,"validateCode error")
            it.printStackTrace()
            fragment.requireActivity().runOnUiThread {
                fragment.fullLoader.hide()
                Toast.makeText(fragment.activity,it.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * On success a dialog tells the user to verify their email. On failure a generic registration
     * error dialog is shown. The loader is hidden on both paths.
     */
    fun registerUser(){
        Log.d(TAG,"registerUser calling")
        UserService.getInstance().register(info,{
            Log.d(TAG,"registerUser success")
            fragment.fullLoader.hide()
            fragment.requireActivity().runOnUiThread {
                var title = StringResource.get(R.string.verify_your_email)
                var msg = StringResource.get(R.string.register_success)
                showDialog(title,msg)
            }
        },{
            Log.e(TAG,"registerUser success")
            fragment.requireActivity().runOnUiThread {

                var msg = StringResource.get(R.string.somethign_went_wrong_in_registration)
                var title = StringResource.get(R.string.error)
                showError(msg,title)

            }
            fragment.fullLoader.hide()
        })

    }

    /**
     * Any dialog that errorDialogs currently has open is dismissed first, so the success message
     * replaces a leftover error instead of stacking on top of it.
     */
    fun showDialog(title: String,msg: String){

        errorDialogs.dismissDialog()
        var errorDialog = errorDialogs.getErrorDialog(title,msg,object:ErrorDialogs.Callbacks{
            override fun onPositive(dialog: MaterialDialog?) {
                dialog?.dismiss()
            }

            override fun onNegative(dialog: MaterialDialog?) {

            }
        })

        errorDialog?.show()

    }

    /**
     * Only onInput acts: non-null text is sent to resetPassword. The positive callback does
     * nothing.
     */
    fun showForgotPasswordDialog(){
      var dialog = passwordDialog.getDialog(object:ForgotPasswordDialog.Callback{
           override fun onNegative(dialog: MaterialDialog?) {
            dialog?.dismiss()
           }

           override fun onInput(dialog: MaterialDialog?, input: CharSequence?) {
            input?.let {
                resetPassword(input.toString())
            }
           }

           override fun onPositive(dialog: MaterialDialog?) {

           }
       })

        dialog?.show()
    }

    /**
     * Success only hides the loader and shows no message. Failure shows a generic error dialog and
     * then hides the loader.
     */
    fun resetPassword(email : String){
        fragment.fullLoader.show()
        UserService.getInstance().forgotPassword(email,{
            fragment.fullLoader.hide()
        },{
            Log.e(TAG,"Error in password Reset")
            it.printStackTrace()
            var title = StringResource.get(R.string.error)
            var msg = StringResource.get(R.string.something_went_worng)
            showError(msg,title)
            fragment.fullLoader.hide()
        })
    }

    companion object {
        fun newInstance(fragment: RegisterFragment) = RegisterPresenter(fragment)
    }
}
