/*
 * Charges card payments through Stripe and the document server. processPayment turns card details
 * into a Stripe token and passes its id to charge. charge attaches a Payment to the current
 * document's form inputs and PUTs them to the document URL. The outcome of both steps goes to the
 * StripePaymentCallback stored by processPayment. The singleton also keeps the current invoice,
 * whose total overrides the default fee for the applicant's nationality.
 */
package com.welrozo.ee.app.embassy.services

import android.content.Context
import android.util.Log
import com.google.gson.GsonBuilder
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import com.welrozo.ee.models.ee.forminput.Payment
import com.welrozo.ee.models.ee.payment.Invoice
import com.welrozo.ee.network2.Net
import com.welrozo.ee.network2.NetException

class PaymentService private constructor() {
    var callback: StripePaymentCallback? = null
    private val TAG = "PaymentService"
    var invoice: Invoice? = null
        private set

    private var paymentAmount: Double = 0.0
    /**
     * Read once when the singleton is built; processPayment reads self_url again instead of using
     * this value.
     */
    val url: String?

    companion object {
        @JvmField val instance = PaymentService()
        @JvmStatic fun getInstance() = instance
        var stripePublishableKey =
            "YOUR_STRIPE_PUBLISHABLE_KEY"
        var ETHIOPIYAN_AMOUNT = 166.00

        var US_AMOUNT = 199.00
    }

    init {
        url = DocumentService.getInstance().self_url
    }

    fun processPayment(
        context: Context?, payment: Double, card: CardParams,
        callback: StripePaymentCallback
    ) {

        Log.d(
            TAG,
            "Stripe public key : $stripePublishableKey  payment : $payment"
        )
        // Both are stored in fields because the Stripe callback runs later and reads paymentAmount
        // and callback from here.
        paymentAmount = payment
        this.callback = callback
        Stripe(
            context!!,
            stripePublishableKey).createCardToken(card, object : ApiResultCallback<Token> {
                override fun onSuccess(token: Token) {
                    Log.d(TAG, "processPayment ->Stripe toke is : " + token.id)
                    Log.d(TAG, "processPayment " + payment)
                    // The token id becomes the payment nonce, sent to the document's current
                    // self_url with the client action MAKEPAYMENT.
                    charge(paymentAmount, token.id, DocumentService.getInstance().self_url, "MAKEPAYMENT")
                }

                override fun onError(e: Exception) {
                    Log.e(TAG, "Error in stripe token generation")
                    // Token failures never reach the server; the error goes straight to the
                    // caller's callback.
                    callback.Error(e)
                }

            }
        )
    }

    fun charge(
        amount: Double, stripeToken: String?, url: String?, clientAction: String?,
        vendor: String = "STRIPE"
    ) {
        Log.d(TAG, "Calling charge vendor =$vendor")
        val fomInput =
            DocumentService.getInstance().generateFomInputs(clientAction)
        val payment = Payment()
        payment.vendor = vendor
        payment.amount = amount
        payment.nonce = stripeToken
        fomInput.content.payment = payment
        val builder = GsonBuilder()
        // serializeNulls writes null fields as JSON null. This Gson only builds the logged string,
        // since Net is given the object itself.
        val gson = builder.serializeNulls().create()
        val json = gson.toJson(fomInput)
        Log.e(TAG, json)
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json; charset=utf-8"
        Net(url, Net.NetMethod.PUT, fomInput, null, null, headers)
            .perform(
                Net.Success { s: String? ->
                    Log.d(TAG, "Payment charge request successs")
                    Log.d(TAG, s)
                    // Replies go to the callback field rather than to a parameter, so charge
                    // relies on processPayment having set it first.
                    callback!!.Success()
                },
                { exception: NetException ->
                    Log.e(TAG, "Error in charge")
                    exception.printStackTrace()
                    callback!!.Error(exception)
                })
    }

    fun submitPaymentProof(
        queryParams: HashMap<String?, Any?> = HashMap(),
        success: (String) -> Unit,
        error: (NetException) -> Unit
    ) {
        // Sends the proof details as query parameters of a GET and passes the response body on as
        // non-null.
        Net(Net.URL.OFFLINE_PAYMENT, Net.NetMethod.GET, null, queryParams, null, null)
            .perform(
                Net.Success { s: String? -> success(s!!) },
                { e: NetException -> error(e) })
    }

    fun setInvoice(invoice: Invoice) {
        this.invoice = invoice
        // Overwrites the shared default for one nationality only. For example, an Ethiopian
        // applicant's invoice total of 150.0 replaces 166.00, while US_AMOUNT keeps 199.00.
        if (IdentityVerifyService.instance.isEthiopian()) {
            ETHIOPIYAN_AMOUNT = invoice.total.amt
        } else {
            US_AMOUNT = invoice.total.amt
        }
    }

    fun getAmount(): Double {
        return if (invoice != null && invoice!!.total != null) invoice!!.total.amt else null!!
    }

    fun getCurrency(): String {
        return if (invoice != null && invoice!!.total != null) invoice!!.total.cur else null!!
    }

    fun clearInvoice() {
        invoice = null
    }

    fun clear() {
        clearInvoice()
    }

    interface StripePaymentCallback {
        fun Success()
        fun Error(e: Exception?)
    }
}
