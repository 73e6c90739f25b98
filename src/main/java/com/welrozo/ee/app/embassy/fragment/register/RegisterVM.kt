/*
 * Drives a multi-step sign-up. startRegisterProcess validates the form and builds the shared info
 * object. checkEmailAndPhone then asks UserService about the email and phone, and on success an
 * SMS code is sent. The screen later passes the entered code to validateCode, which stores the
 * verification result in info and calls registerUser. Form and pre-check failures reach observers
 * through error, and code and registration failures through registerError.
 */
package com.welrozo.ee.app.embassy.fragment.register

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.mixpanel.MixPanelService
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.UserService
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.app.embassy.util.extention.getString
import com.welrozo.ee.app.embassy.util.extention.isEmailValid
import com.welrozo.ee.app.embassy.util.extention.isPhoneValid
import com.welrozo.ee.models.ee.register.Org
import com.welrozo.ee.models.ee.register.UserData
import com.welrozo.ee.models.ee.register.UserInfo
import com.welrozo.ee.models.ee.register.VerificationInfo
import com.welrozo.ee.network2.NetException

class RegisterVM() : ViewModel() {
    private val TAG = "RegisterVM"
    /**
     * Set only by startRegisterProcess; calling checkEmailAndPhone, validateCode or registerUser
     * first throws UninitializedPropertyAccessException.
     */
    lateinit var info: UserInfo
    var exception: NetException? = null

    var success = MutableLiveData<String>()
    var error = MutableLiveData<String>()
    var verificationCodeSendSuccess = MutableLiveData<Boolean>()
    var registerSuccess = MutableLiveData<String>()
    var registerError = MutableLiveData<String>()
    fun startRegisterProcess(
        email: String,
        phone: String,
        name: String,
        password: String,
        retypePassword: String,
        terms: Boolean
    ) {

        // Validation posts its own message to error, so a failed check just stops here without any
        // network call.
        if(!isValidInputs(email, phone, name, password, retypePassword, terms)){
            return
        }
        info = UserInfo()
        info.user=UserData()
        info?.user?.email = (email)
        info?.user?.fullName = (name)
        info?.user?.phone = (phone)

        info.org = Org().apply {
            generateName(name, email)
        }
        info?.user?.password = (password)
        // Runs only after info is fully populated, because the check and the SMS step that follows
        // both read it.
        checkEmailAndPhone()
    }

    fun checkEmailAndPhone() {
        UserService.getInstance().checkEmailAndPhone(info, {
            Log.d(TAG, "check emailphone success")
            // The phone comes from info rather than a parameter, so the code goes to the number
            // that was just checked.
            sendVerificationSms(info!!.user!!.phone!!)

        }, {
            Log.e(TAG, "check emailphone error")
            it.printStackTrace()
            error.postValue(it.message)
        })
    }

    fun sendVerificationSms(phone: String) {
        UserService.getInstance().sendVerifySms(phone, {
            Log.d(TAG, "sendVerificationSms success")
            verificationCodeSendSuccess.postValue(true)
        }, {
            it.printStackTrace()
            verificationCodeSendSuccess.postValue(false)
            error.postValue("Something went wrong")
        })

    }

    fun validateCode(opt: String) {
        UserService.getInstance().validateCode(opt, {
            AnalyticsService.getInstance().service?.track(AnalyticsEvents.mobileVerified,   hashMapOf("phone" to info.user.phone))
            MixPanelService.getInstance().track(Variables.mobileVerified)

            Log.d(TAG, "Validate Code Success")
            // The verification result is wrapped in a one-element list, which replaces any earlier
            // list on info before registration sends it.
            val list= ArrayList<VerificationInfo>()
            list.add(it.verification_info)
            info.smsVerficationInfo  = (list)
            registerUser()
        }, {
            MixPanelService.getInstance().track(Variables.mobileVerificationFailed)

            Log.d(TAG, "Error in validateCode")
            it.printStackTrace()
            // Here the failure is told apart by message_id, and only INVALID_OTP gets the specific
            // text.
            if(it.message_id == "INVALID_OTP"){
                registerError.postValue("Your OTP code invalid")
            } else {
                registerError.postValue("Something went wrong")
            }
        })


    }

    fun registerUser() {
       UserService.getInstance().register(info, {
           Log.d(TAG, "registration success")
           MixPanelService.getInstance().track(Variables.registrationSuccess)
           registerSuccess.postValue("Registration Success")
           AnalyticsService.getInstance().service?.track(AnalyticsEvents.registrationSuccess,  HashMap<String,String>())
       }, {
           Log.e(TAG, "registration Error")
           it.printStackTrace()
           // This branch matches on message, not message_id, so an INVALID_OTP reason maps to the
           // specific text only when it arrives in message.
           registerError.postValue(when (it.message) {
               "INVALID_OTP" -> {
                   "Your OTP code invalid"
               }
               else -> {
                   "Something went wrong in registration.Please try again"
               }
           })
       })
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, posting exactly one
     * message to error; for example, a blank name with a bad email reports only the name message.
     */
    fun isValidInputs(
        email: String,
        phone: String,
        name: String,
        password: String,
        retypePassword: String,
        terms: Boolean
    ): Boolean {

        if(name.trim().isEmpty()){
            error.postValue(StringResource.get(R.string.fullname_not_valid))
            return false
        }

        if(!email.isEmailValid()){
            error.postValue(StringResource.get(R.string.email_not_valid))
            return false

        }
         if(!phone.isPhoneValid()){
             error.postValue(StringResource.get(R.string.phone_not_valid))
            return false
         }

        // Trimming means a password of only spaces is rejected, while the retype comparison below
        // uses the untrimmed strings, so "abc " and "abc" do not match.
        if(password.trim().isEmpty()){
            error.postValue(StringResource.get(R.string.password_not_valid))
            return false
        }

        if(password != retypePassword){
            error.postValue(StringResource.get(R.string.retype_password_does_not))
            return false
        }

        if(!terms){
            error.postValue(StringResource.get(R.string.not_accept_terms_and_conditions))
            return false
        }
        return true

    }






}
