/*
 * Starts an offsite Western Union payment through the shared PaymentService singleton and reports
 * the outcome through two LiveData fields. processWesternUnionPayment registers this view model as
 * the service callback before charging. Each result handler clears that callback field before
 * posting its result.
 */
package com.welrozo.ee.app.embassy.fragment.paymentmethods.westernunion

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.services.PaymentService

class WesternUnionVM : ViewModel(), PaymentService.StripePaymentCallback {
    private val TAG = "WesternUnionVM"

    var success = MutableLiveData<String>()
    var error = MutableLiveData<String>()

    fun processWesternUnionPayment() {
        PaymentService.getInstance().callback = this
        PaymentService.getInstance().charge(0.0, null, DocumentService.getInstance().self_url, "MAKEPAYMENT", "OFFSITE")
    }

    override fun Success() {
        PaymentService.getInstance().callback = null
        success.postValue("success")
    }

    override fun Error(e: Exception?) {
        PaymentService.getInstance().callback = null
        error.postValue(e?.message ?: "Something went wrong")
    }
}
