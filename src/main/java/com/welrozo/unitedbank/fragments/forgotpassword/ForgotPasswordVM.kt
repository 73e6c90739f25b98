/*
 * Asks UserService to send password-reset instructions for an email and exposes the outcome
 * through LiveData for the view to observe.
 */
package com.welrozo.unitedbank.fragments.forgotpassword

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.services.UserService
import com.welrozo.ee.app.embassy.util.extention.getString
import com.welrozo.ee.network2.NetException

class ForgotPasswordVM : ViewModel() {

    private val TAG = "ForgotPasswordVM"
    var success: MutableLiveData<String> = MutableLiveData()
    var error: MutableLiveData<NetException> = MutableLiveData()

    fun resetPassword(email: String) {

        UserService.getInstance().forgotPassword(email, { response ->
            Log.d(TAG, "resetPassword success")
            // postValue works from any thread. When two posts land before the main thread runs,
            // observers receive only the last one, the instructions message.
            success.postValue(response)
            success.postValue(R.string.password_reset_instructions.getString())
        }, { e ->
            Log.d(TAG, "resetPassword error")
            success.postValue(R.string.password_reset_instructions.getString())
        })
    }
}
