/*
 * Runs a Stripe card payment for the current invoice total through PaymentService and turns the
 * callback outcome into LiveData the screen observes. pay reads the invoice amount and hands off
 * to processPayment. The processPayment callback tracks an analytics event and posts either
 * paymentSuccess or one of two error channels. Results go out with postValue, so the callback may
 * arrive on any thread. failedTransaction starts false and becomes true only for the 417 case, and
 * every callback branch clears paymentInProgress.
 */
package com.welrozo.ee.app.embassy.fragment.paymentmethods.cardpayment

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.stripe.android.exception.CardException
import com.stripe.android.model.CardParams
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.services.PaymentService
import com.welrozo.ee.network2.NetException

class CardPaymentVM : ViewModel() {
    private val TAG = "PaymentVM"
    /**
     * Every payment callback resets this to false, and only chargeWithCredit sets it to true.
     */
    var paymentInProgress = false
    var cardError = MutableLiveData<String>()
    var paymentError = MutableLiveData<String>()
    var paymentSuccess = MutableLiveData<String?>()
    var failedTransaction = MutableLiveData<Boolean?>()

    var erroorTitle:String = "Transaction Failed"
    var transactionFailedMsg:String = "Transaction failed with your bank card"

    init {
        // Set directly rather than posted, so the initial false is in place before any observer
        // attaches.
        failedTransaction.value = false
    }

    fun pay(context: Context, cardParams: CardParams? = null) {

        // Precondition: PaymentService must already hold an invoice, because it is dereferenced
        // with !! and its total.amt becomes the amount charged.
        val invoice = PaymentService.instance.invoice
        processPayment(context, cardParams, invoice!!.total.amt)
    }

    /**
     * card must not be null: it is asserted with !! before being passed to PaymentService with the
     * amount and the callback.
     */
    fun processPayment(context: Context, card : CardParams?, amount: Double) {
        PaymentService.instance.processPayment(context,amount, card!!, object : PaymentService.StripePaymentCallback {

            override fun Success() {
                AnalyticsService.instance.service?.track(AnalyticsEvents.epoaPaymentSuccess, hashMapOf())
                paymentSuccess.postValue("Payment Success")
                paymentInProgress = false
            }

            override fun Error(e: Exception?) {

                AnalyticsService.instance.service?.track(AnalyticsEvents.epoaPaymentFailed, hashMapOf("error" to (e?.message ?: "")))

                Log.e(TAG, "Payment faild")
                e?.printStackTrace()

                paymentInProgress = false
                // A NetException with code 417 goes to failedTransaction instead of paymentError,
                // so the screen can show its failed-transaction view. A Stripe CardException posts
                // its own message, and anything else posts a generic text.
                if((e is NetException && e.code == 417))
                    failedTransaction.postValue(true) //is show failed payment
                else if(e is CardException){
                    Log.d(TAG, "CardException code: ${e.code} declineCode: ${e.declineCode}  message: ${e.message}")
                    paymentError.postValue(e.message)
                }
                else paymentError.postValue("Something went wrong")
            }
        }
        )
    }

    fun chargeWithCredit() {

        paymentInProgress = true
        Log.d(TAG, "Charging with credit")
        // Assigned to PaymentService.callback rather than passed to a call. It reports success or
        // a generic error through the same LiveData that processPayment uses.
        PaymentService.instance.callback = object : PaymentService.StripePaymentCallback {
            override fun Success() {
                paymentInProgress = false
                paymentSuccess.postValue("Payment Success")
            }

            override fun Error(e: Exception?) {
                e?.printStackTrace()
                paymentInProgress = false
                paymentError.postValue("Something went wrong")
            }
        }
        DocumentService.getInstance().self_url

    }

}
