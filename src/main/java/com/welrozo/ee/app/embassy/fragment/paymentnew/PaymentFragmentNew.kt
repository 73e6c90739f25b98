/*
 * Shows an invoice's fee breakdown and lets the user pick how to pay it, charging directly when
 * the total is zero. When the view is created, the fragment fills the fee rows from the invoice
 * held by PaymentService. It shows or hides the card and Western Union options using config and
 * document constraints, and it wires up the pay button and the expiry-field watchers. A pay click
 * on a zero total shows a loading overlay and asks PaymentVM to charge with credit, and observers
 * on the view model's LiveData then hide the overlay and show errors, or move to the finish screen
 * on success. Card and Western Union payments are handed off to other screens through navigation
 * in the main container.
 */
package com.welrozo.ee.app.embassy.fragment.paymentnew

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.dialogs.CustomDialogs
import com.welrozo.ee.app.embassy.dialogs.MessageDialogs
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.ConfigService
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.services.PaymentService
import com.welrozo.ee.app.embassy.util.extention.isValidMonth
import com.welrozo.ee.app.embassy.util.extention.isValidYear
import com.welrozo.ee.app.embassy.util.extention.toCurrency
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.ee.models.ee.payment.PriceItem

import kotlinx.android.synthetic.main.payment_fragment.view.*

class PaymentFragmentNew() : BaseFragment() {
    private val TAG = "PaymentFragment"
    lateinit var mainView: View
    lateinit var dialogs: CustomDialogs
    lateinit var messageDialogs: MessageDialogs
    lateinit var model: PaymentVM

    lateinit var loadingView: LinearLayout

    companion object {
        fun newInstance(): PaymentFragmentNew {
            return PaymentFragmentNew()
        }
    }


    // Order matters here: model is assigned before observeData reads it, and loadingView is
    // assigned before any pay click can call showLoading. The invoice must already be set in
    // PaymentService, because setPayments and clickPay force it non-null.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        track(Variables.paymnetScreen)

        mainView = inflater.inflate(R.layout.payment_fragment, container, false)
        // These assign helpBtn and helpVisible, which are inherited fields.
        helpBtn = mainView.helpBtn
        helpVisible = true

        model = ViewModelProviders.of(this).get(PaymentVM::class.java)
        observeData()


        messageDialogs = MessageDialogs()


        loadingView = mainView.loadingView

        mainView.payBtn.setOnClickListener {
            clickPay()
        }


        setupPaymentFields()

        mainView.mainTitle.text = getString(R.string.payment)

        setPayments()

        setupPaymentMethodButtons()

        // The safe call skips this event when AnalyticsService has no instance; it is sent with an
        // empty property map.
        AnalyticsService.getInstance()?.service?.track(
            AnalyticsEvents.epoaInvoiceScreen,
            hashMapOf()
        )

        return mainView
    }


    // These listeners are defaults. setupPaymentMethods replaces a button's listener whenever the
    // config has an entry for that method, because a view keeps only one click listener.
    private fun setupPaymentMethodButtons() {
        mainView.creditCard.setOnClickListener {
            navigateToCardDetails()
        }


        mainView.westernUnion.setOnClickListener {
            navigateToWesternUnion()
        }


        setupPaymentMethods()
    }


    // Western Union is shown only when document requirements exist. If a config entry exists, it
    // also needs visible to not be false. For example, with requirements present and visible=false
    // in config, both the button and its message are hidden. For both methods, a null visible
    // counts as shown and a null enabled counts as disabled.
    private fun setupPaymentMethods() {
        val currentConfg = ConfigService.getInstance().currentConfg
        val westernUnionMethod = currentConfg?.paymentMethods?.get("westernUnion")
        val cardMethod = currentConfg?.paymentMethods?.get("card")
        val reqs = DocumentService.getInstance().constraints?.requirements
        var isDocRequirements = false
        if (reqs != null) {
            isDocRequirements = true
        }
        mainView.westernUnion.visibility = View.VISIBLE

        // This hides Western Union even when there is no config entry. When there is no entry and
        // requirements exist, the button stays visible and its message keeps the layout's own
        // visibility.
        if (isDocRequirements == false) {
            mainView.westernUnion.visibility = View.GONE
            mainView.westernUnionMessage.visibility = View.GONE
        }


        if (westernUnionMethod != null) {
            mainView.westernUnion.visibility = View.VISIBLE
            mainView.westernUnionMessage.visibility = View.VISIBLE
            if (westernUnionMethod.visible == false || isDocRequirements == false) {
                mainView.westernUnion.visibility = View.GONE
                mainView.westernUnionMessage.visibility = View.GONE
            }


            mainView.westernUnion.setOnClickListener {
                if (westernUnionMethod.enabled == true) {
                    navigateToWesternUnion()
                } else {
                    showMessage(
                        westernUnionMethod.title ?: "Alert",
                        westernUnionMethod.message ?: "",
                        westernUnionMethod.action ?: ""
                    )

                }
            }

        }

        // The card option is hidden only by an explicit visible=false. With no config entry, it
        // keeps the direct navigation listener set earlier.
        if (cardMethod != null) {
            mainView.creditCard.visibility = View.VISIBLE
            if (cardMethod.visible == false) {
                mainView.creditCard.visibility = View.GONE
            }


            mainView.creditCard.setOnClickListener {
                if (cardMethod.enabled == true) {
                    navigateToCardDetails()
                } else {
                    showMessage(
                        cardMethod.title ?: "Alert",
                        cardMethod.message ?: "",
                        cardMethod.action ?: ""
                    )

                }
            }
        }


    }

    // Null title, message or action fields from config fall back to the values the callers pass.
    // The safe call on show skips the dialog when getMessageDialog returns null.
    private fun showMessage(
        title: String = "Alert",
        message: String,
        action: String = "Ok"
    ) {
        val dialog = messageDialogs.getMessageDialog(
            requireActivity(),
            title,
            message,
            action,
            positiveCallback = { dialog ->
                dialog.dismiss()
            }
        )

        dialog?.show()
    }

    // Only a zero total leads to a charge here. For non-zero totals, payment starts from the card
    // or Western Union buttons. The overlay stays up until one of the observers in observeData
    // hides it or navigates away.
    private fun clickPay() {
        hideKeyboardFrom(requireContext(), mainView)
        track(Variables.clickMakePaytment)

        val invoice = PaymentService.getInstance().invoice!!
        if (invoice.total.amt == 0.0) {
            showLoading(getString(R.string.payment_procesing))
            model.chargeWithCredit()
            return
        }
    }

    // The checks run in order: card number, expiry month, expiry year, CVV. The first failure
    // shows its own error snack and returns false, so only one error appears at a time.
    fun isValidInputs(): Boolean {
        val cardNumber = mainView.cardNumber.cardNumber
        if (cardNumber.length == 0) {
            snackBars.getErrorSnack(mainView, getString(R.string.card_number_is_empty)).show()
            return false
        }


        if (mainView.month.isValidMonth() == false) {
            snackBars.getErrorSnack(
                mainView.parentView,
                getString(
                    R.string.card_expire_month_not_valid
                )
            ).show()
            return false
        }

        if (mainView.year.isValidYear() == false) {
            snackBars.getErrorSnack(
                mainView.parentView,
                getString(
                    R.string.card_expire_year_not_valid
                )
            ).show()
            return false
        }

        val cvv = mainView.cvv.text.toString()
        if (cvv.length == 0) {
            snackBars.getErrorSnack(mainView.parentView, getString(R.string.card_cvv_is_empty))
                .show()
            return false
        }

        return true
    }


    // requireFragmentManager gives the same host manager as parentFragmentManager. The safe call
    // means nothing happens if FragmentNavigation.newInstance returns null.
    fun navigateToFinish() {
        FragmentNavigation.newInstance(
            requireFragmentManager(),
            FragmentNavigation.MAIN_CONTAINER
        )
            ?.navigateToFinish()
    }

    // Each watcher recolours its field on every edit. Once a valid value reaches two characters,
    // focus moves forward. For example, if the month field holds a valid two-character value such
    // as "12", focus jumps to year, and a valid two-character year then jumps to CVV.
    fun setupPaymentFields() {
        mainView.month?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val isValidInput = mainView.month.isValidMonth()
                changeTextColor(isValidInput == false, mainView.month)
                if (isValidInput == true) {
                    if (s != null) {
                        if (s.length == 2) {
                            mainView.year.requestFocus()
                        }
                    }
                }
            }
        })

        mainView.year.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val isvalidYear = mainView.year.isValidYear()
                changeTextColor(isvalidYear == false, mainView.year)

                if (isvalidYear == true) {
                    if (s != null) {
                        if (s.length == 2) {
                            mainView.cvv.requestFocus()
                        }
                    }
                }
            }
        })
    }

    // Invalid input is shown in red1 and valid input in grey4, both resolved from the current
    // context.
    fun changeTextColor(isError: Boolean, editText: EditText) {
        if (isError) {
            editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.red1))
        } else {
            editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey4))
        }
    }


    // The observers are tied to the view lifecycle, so they are removed when the view is
    // destroyed. Null values are ignored, and for failedTransaction only true is acted on.
    fun observeData() {
        model.cardError.observe(viewLifecycleOwner, Observer {
            it?.let {
                hideLoading()
                snackBars.getErrorSnack(mainView.parentView, it).show()
                track(Variables.paymentFailed, mapOf("error" to it))
            }
        })

        // Success does not hide the overlay; the fragment navigates to the finish screen instead.
        model.paymentSuccess.observe(viewLifecycleOwner, Observer {
            it?.let {
                track(Variables.paymentSuccess)
                snackBars.getSuccessSnack(mainView.parentView, getString(R.string.payment_success)).show()
                navigateToFinish()
            }
        })

        // Unlike cardError, a payment error is shown without a failure analytics event.
        model.paymentError.observe(viewLifecycleOwner, Observer {
            it?.let {

                hideLoading()
                snackBars.getErrorSnack(mainView.parentView, it).show()
            }
        })


        model.failedTransaction.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                hideLoading()
                // The message comes from the view model's transactionFailedMsg, not from the
                // LiveData value, which only carries the flag.
                snackBars.getErrorSnack(mainView.parentView, model.transactionFailedMsg).show()
            }
        })
    }

    // On a zero total, the card form, its title and the method buttons are hidden, and the pay
    // button is relabelled as continue.
    private fun setPayments() {
        val invoice = PaymentService.getInstance().invoice!!
        if (invoice.total.amt == 0.0) {
            mainView.paymentContainer.visibility = View.GONE
            mainView.fillPaymentTitle.visibility = View.GONE
            mainView.payBtn.setText(resources.getText(R.string.continue_text))
            mainView.payBtn.visibility = View.VISIBLE
            mainView.paymentMethodsContainer.visibility = View.GONE

        }

        val items: List<PriceItem> = invoice.items
        // Rows are matched by line number: 1 is the embassy, 2 is affairs, 3 is service, and 4 is
        // a credit row shown only for credit notes. Other line numbers are ignored, and if two
        // items share a line, the later one overwrites the earlier. The displayed amount comes
        // from price, while the currency label comes from amt.
        for (item in items) {
            val fee = item.price.amt.toCurrency()
            if (item.line == 1) {
                mainView.embassyName.text = item.descr
                mainView.embassyFee.text = item.amt.cur + " " + fee
            } else if (item.line == 2) {
                mainView.affairName.text = item.descr
                mainView.affairFee.text = item.amt.cur + " " + fee


            } else if (item.line == 3) {
                mainView.serviceName.text = item.descr
                mainView.serviceFee.text = item.amt.cur + " " + fee

            } else if (item.line == 4) {

                if (item.isCreditNote) {
                    mainView.creditContainer.visibility = View.VISIBLE
                    mainView.creditName.text = item.descr
                    mainView.creditFee.text = item.amt.cur + " " + fee
                }
            }
        }


        // The total is shown as the currency code, a space, then the amount formatted by
        // toCurrency.
        mainView.totalFee.text = PaymentService.getInstance()
            .invoice!!.total.cur + " " + PaymentService.getInstance()
            .invoice!!.total.amt.toCurrency()
    }


    // Continue dismisses the dialog and opens card details, while Cancel only dismisses it.
    fun showZipCodeRequiredDialog() {
        dialogs.getDialog(null, "If you are using a USA, UK, or Canadian Credit/Debit card:\n" +
                "\n" +
                "Zip Code is mandatory.\n" +
                "Also, the Zip Code should be within the country in which the card has been issued.\n" +
                "For any other country Zip Code or Postal Code isn't mandatory. "
            , "Continue", "Cancel", object : CustomDialogs.Callback {
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                    navigateToCardDetails()
                }

                override fun onNegative(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }

            })
    }

    fun navigateToCardDetails() {
        FragmentNavigation.newInstance(
            parentFragmentManager,
            FragmentNavigation.MAIN_CONTAINER
        )?.navigateToCardDetails()
    }

    fun navigateToWesternUnion() {
        FragmentNavigation.newInstance(
            parentFragmentManager,
            FragmentNavigation.MAIN_CONTAINER
        )?.navigateToWesternUnion()
    }

    // The message goes into the msg TextView inside mainView, and the overlay stays visible until
    // hideLoading is called.
    fun showLoading(message: String = "") {
        loadingView.visibility = View.VISIBLE
        mainView.findViewById<TextView>(R.id.msg).text = message
    }

    fun hideLoading() {
        // Only visibility changes here, so the last message text stays in place until the next
        // showLoading call.
        loadingView.visibility = View.GONE
    }
}
