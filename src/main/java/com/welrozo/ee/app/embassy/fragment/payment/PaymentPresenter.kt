/*
 * Fills the payment screen from the invoice held by PaymentService and shows dialogs, the loader
 * and keyboard changes for a PaymentFragment. initData must run first: it creates the ErrorDialogs
 * that showErrorDialog relies on, then writes each invoice line into its row and picks the total.
 * Every view lookup goes through the fragment's mainView, so that view must already be inflated.
 */
package com.welrozo.ee.app.embassy.fragment.payment

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.services.IdentityVerifyService
import com.welrozo.ee.app.embassy.services.PaymentService
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.network2.NetException

/**
 * Each method that reaches the views dereferences this with !!, so it throws if the fragment is
 * null.
 */
class PaymentPresenter(internal var fragment: PaymentFragment?) {

    companion object {
        fun newInstance(f: PaymentFragment): PaymentPresenter {
            return PaymentPresenter(f)
        }
    }

    private val TAG = "PaymentPresenter"

    // Properties
    var isPaymentProcessing: Boolean = false
        internal set

    // Views
    lateinit var errorDialogs: ErrorDialogs

    // ------------------------------- -------------------------------------

    fun initData() {
        errorDialogs = ErrorDialogs(fragment!!.requireActivity())
        setPayments()
    }

    fun setPayments() {
        // With no invoice, no view is changed, including the total.
        val orderNumber = PaymentService.getInstance().invoice
        orderNumber?.let {
            for (item in orderNumber.items) {
                val price = item.price.amt.toString()
                when (item.line) {
                    1 -> {
                        fragment!!.mainView.findViewById<TextView>(R.id.embassyName).text =
                            item.descr
                        fragment!!.mainView.findViewById<TextView>(R.id.embassyFee).text =
                            "USD ${price}"
                    }
                    2 -> {
                        fragment!!.mainView.findViewById<TextView>(R.id.affairName).text =
                            item.descr
                        fragment!!.mainView.findViewById<TextView>(R.id.affairFee).text =
                            "USD ${price}"
                    }
                    3 -> {
                        fragment!!.mainView.findViewById<TextView>(R.id.serviceName).text =
                            item.descr
                        fragment!!.mainView.findViewById<TextView>(R.id.serviceFee).text =
                            "USD ${price}"
                    }
                }
            }

            // The total comes from fixed PaymentService constants, not from adding up the item
            // prices above.
            if (IdentityVerifyService.getInstance().isEthiopian()) {
                fragment!!.mainView.findViewById<TextView>(R.id.totalFee).text =
                    "USD ${PaymentService.ETHIOPIYAN_AMOUNT}"
            } else {
                fragment!!.mainView.findViewById<TextView>(R.id.totalFee).text =
                    "USD ${PaymentService.US_AMOUNT}"
            }
        }
    }

    private fun isPaymentFailed(e: Exception): Boolean {
        // Only a NetException with code 417 counts as a failed payment. It shows the
        // transaction-failed dialog and returns true; any other exception returns false and shows
        // nothing.
        if (e is NetException && e.code == 417) {
            // 417 - payment failed
            val title = StringResource.get(R.string.transaction_failed)
            val msg = StringResource.get(R.string.transaction_failed_with_your_card)
            showErrorDialog(title, msg)
            return true
        }
        return false
    }

    fun payment() {

    }

    // ------------------------------- -------------------------------------

    fun hideloading() {
        try {
            // The hide runs on the UI thread, so a background callback can call this method. If
            // the fragment is detached, activity is null, and the exception that follows is caught
            // and printed.
            fragment!!.activity!!.runOnUiThread {
                fragment!!.fullLoader.hide()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showErrorDialog(title: String, msg: String) {
        // The current dialog is dismissed before a new one is built.
        errorDialogs.dismissDialog()

        val dialog = errorDialogs.getErrorDialog(title, msg,
            object : ErrorDialogs.Callbacks {
                // Both buttons only dismiss the dialog, and nothing else follows.
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }

                override fun onNegative(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }
            }
        )
        dialog?.show()
    }

    // ------------------------------- -------------------------------------

    fun hideKeyBoard() {
        try {
            val imm: InputMethodManager =
                fragment!!.activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // The pay button's window token works because any view attached to the window can
            // supply it. Failures such as a detached fragment are caught and printed.
            imm.hideSoftInputFromWindow(fragment!!.mainView.findViewById<Button>(R.id.payBtn).windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
