/*
 * Builds the payment-proof request from the entered values plus the current user's name, email and
 * phone, and passes it to PaymentService with success and failure callbacks. The outcome reaches
 * the screen only through the success and error LiveData, which the fragment observes and resets
 * to null after handling.
 */
package com.welrozo.ee.app.embassy.fragment.offlinepayment

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welrozo.ee.app.embassy.services.PaymentService
import com.welrozo.ee.app.embassy.services.UserService
import com.welrozo.ee.network2.NetException

import java.util.HashMap

class OfflinePaymentVM : ViewModel() {
    private val TAG = "OfflinePaymentVM"

    /**
     * Each holds a non-null string only from a finished request until the fragment resets it to
     * null.
     */
    var success = MutableLiveData<String>()
    var error = MutableLiveData<String>()

    fun submitPaymentProof(applicationId: String, payType: String, refNumber: String) {
        val params = HashMap<String?, Any?>()
        // Name, email and phone come from the current user held by UserService, not from the form.
        params["customer_name"] = UserService.getInstance().user.fullName
        params["customer_email"] = UserService.getInstance().user.email
        params["customer_phone"] = UserService.getInstance().user.phone
        params["application_no"] = applicationId
        params["transfer_type"] = payType
        params["transfer_ref"] = refNumber
        // Fixed values sent with every request, whatever the input.
        params["service"] = "E-POA"
        params["message"] = ""

        // postValue may be called from any thread, so the callbacks update the LiveData directly.
        // The fragment's observers then run on the main thread.
        PaymentService.getInstance().submitPaymentProof(params, {
            success.postValue("success")
        }) { exception: NetException ->
            Log.e(TAG, "error in offline payment")
            exception.printStackTrace()
            error.postValue("Something went wrong")
        }
    }
}
