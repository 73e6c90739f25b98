/*
 * Charges the current document through the shared PaymentService and exposes the result as
 * LiveData for the payment screen. chargeWithCredit marks a payment as in progress and installs an
 * anonymous callback on the singleton before calling charge, so the callback is in place before
 * any result can arrive. The callback clears the flag and posts either a success text or a generic
 * error message.
 */
package com.welrozo.ee.app.embassy.fragment.paymentnew

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.services.PaymentService

class PaymentVM : ViewModel() {
    private val TAG = "PaymentVM"
    var paymentInProgress = false
    var cardError = MutableLiveData<String>()
    var paymentError = MutableLiveData<String>()
    var paymentSuccess = MutableLiveData<String>()
    var failedTransaction = MutableLiveData<Boolean>()
    var erroorTitle = "Transaction Failed"
    var transactionFailedMsg = "Transaction failed with your bank card"

    init {
        // Starts as false so observers get a defined value before any transaction happens.
        failedTransaction.value = false
    }

    fun pay(context: Context, cardNumber: String, expYear: Int, expMonth: Int, cvc: String) {
    }


    fun chargeWithCredit() {
        paymentInProgress = true
        Log.d(TAG, "Charging with credit")

        PaymentService.getInstance().callback = object : PaymentService.StripePaymentCallback {
            override fun Success() {
                paymentInProgress = false
                paymentSuccess.postValue("Payment Success")
            }

            override fun Error(e: java.lang.Exception?) {
                e?.printStackTrace()
                paymentInProgress = false
                paymentError.postValue("Something went wrong")
            }
        }
        PaymentService.getInstance().charge(0.0, null, DocumentService.getInstance().self_url, "MAKEPAYMENT")
    }
}
