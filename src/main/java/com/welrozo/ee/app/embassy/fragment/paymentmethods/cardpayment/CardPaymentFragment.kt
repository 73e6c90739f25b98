/*
 * Shows an invoice breakdown and a card form, then hands the card to a view model for payment and
 * reacts to the outcome. onCreateView wires everything in a fixed order: the view model, its
 * observers, the loader, the pay button, the expiry field watchers and the invoice rows, and then
 * it logs a screen event. Tapping pay shows a full-screen loader. If the Stripe widget yields a
 * card, its params go to CardPaymentVM.pay, and the view model's LiveData then drives the result.
 * Errors hide the loader and show a snackbar, while success shows a snackbar and navigates to the
 * finish screen.
 */
package com.welrozo.ee.app.embassy.fragment.paymentmethods.cardpayment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.stripe.android.view.CardInputWidget
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.customViews.CustomFormTextField
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.PaymentService
import com.welrozo.ee.app.embassy.util.SnackBars
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.app.embassy.util.extention.isValidMonth
import com.welrozo.ee.app.embassy.util.extention.isValidYear
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.ee.inperson.util.FullLoader

import java.util.HashMap

import morxander.editcard.EditCard

/**
 * Created through newInstance with no arguments; all invoice data comes from the PaymentService
 * singleton rather than from fragment arguments.
 */
class CardPaymentFragment : BaseFragment() {
    private val TAG = "CardPaymentFra"
    companion object {
        fun newInstance(): CardPaymentFragment {
            return CardPaymentFragment()
        }
    }

    /**
     * Root of the inflated layout; every later findViewById goes through it, so it must be
     * assigned before any other method here runs.
     */
    lateinit var mainView: View
    /**
     * Assigned after observeData registers observers that call hide on it; LiveData only delivers
     * to observers once the view lifecycle is started, which comes after onCreateView returns.
     */
    lateinit var fullLoader: FullLoader
    /**
     * Scoped to this fragment through ViewModelProviders, so a recreated view observes the same
     * payment state.
     */
    lateinit var model: CardPaymentVM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(R.layout.card_payment_fragment, container, false)

        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true

        model = ViewModelProviders.of(this).get(CardPaymentVM::class.java)
        observeData()
        fullLoader = FullLoader(mainView.findViewById<LinearLayout>(R.id.parentView), requireActivity())
        mainView.findViewById<Button>(R.id.payBtn).setOnClickListener {
            clickPay()
        }

        setupPaymentFields()
        setPayments()

        mainView.findViewById<TextView>(R.id.mainTitle).setText(StringResource.get(R.string.credit_card))

        // The service may be null, in which case the screen event is simply not tracked.
        val analyticsService = AnalyticsService.getInstance().service
        analyticsService?.track(AnalyticsEvents.epoaCreditcardScreen, HashMap())
        return mainView
    }

    private fun clickPay(){
        hideKeyboardFrom(requireContext(), mainView)
        // The loader is shown before the card check and hidden again in the else branch, so an
        // incomplete card leaves the screen as it was.
        fullLoader.show(getString(R.string.payment_procesing))

        // paymentMethodCard serves only as a presence check; the payload sent is cardParams from
        // the same widget, and the !! assumes the widget exists in the layout.
        if (view?.findViewById<CardInputWidget>(R.id.cardInputWidget)!!.paymentMethodCard != null) {
            fullLoader.show(getString(R.string.payment_procesing))
            model.pay(requireContext(), view?.findViewById<CardInputWidget>(R.id.cardInputWidget)!!.cardParams)
        } else {
            fullLoader.hide()
        }
    }
    /**
     * Checks card number, month, year and CVV in that order and stops at the first failure,
     * showing one error snackbar for it; returns true only when all four pass. It reads the
     * separate EditCard and CustomFormTextField fields, not the CardInputWidget that clickPay
     * uses.
     */
    fun isValidInputs(): Boolean {
        val fullCardNumber = mainView.findViewById<EditCard>(R.id.cardNumber).cardNumber
        if (fullCardNumber.isEmpty()) {
            snackBars.getErrorSnack(
                    mainView.findViewById<LinearLayout>(R.id.parentView),
                    getString(R.string.card_number_is_empty)
            ).show()
            return false
        }

        val month = mainView.findViewById<CustomFormTextField>(R.id.month)
        if(!month.isValidMonth()){
            snackBars.getErrorSnack(
                    mainView.findViewById<LinearLayout>(R.id.parentView),
                    getString(R.string.card_expire_month_not_valid)
            ).show()
            return false
        }
        val year = mainView.findViewById<CustomFormTextField>(R.id.year)
        if(!year.isValidYear()){
            snackBars.getErrorSnack(
                    mainView.findViewById<LinearLayout>(R.id.parentView),
                    getString(R.string.card_expire_year_not_valid)
            ).show()
            return false
        }

        val cvv = mainView.findViewById<CustomFormTextField>(R.id.cvv).text.toString()
        if(cvv.isEmpty()){
            snackBars.getErrorSnack(
                    mainView.findViewById<LinearLayout>(R.id.parentView),
                    getString(R.string.card_cvv_is_empty)
            ).show()
            return false
        }


        return true
    }

    /**
     * Called from the paymentSuccess observer and uses the main container navigator.
     */
    fun navigateToFinish(){
        FragmentNavigation.newInstance(requireFragmentManager(), FragmentNavigation.MAIN_CONTAINER).navigateToFinish()
    }

    /**
     * Each watcher re-validates its own field after every edit, recolors it through
     * changeTextColor, and advances focus once a valid two-character value is present: a valid
     * month moves to year, a valid year moves to CVV. For example, typing "0" then "7" into month
     * jumps to year on the second character if "07" passes isValidMonth.
     */
    fun setupPaymentFields(){
        mainView.findViewById<CustomFormTextField>(R.id.month)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val isValidMonth = mainView.findViewById<CustomFormTextField>(R.id.month).isValidMonth()
                changeTextColor(!isValidMonth, mainView.findViewById<CustomFormTextField>(R.id.month))

                if(isValidMonth && s?.length == 2){
                    mainView.findViewById<CustomFormTextField>(R.id.year).requestFocus()
                }
            }
        })

        mainView.findViewById<CustomFormTextField>(R.id.year).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val isValidYear = mainView.findViewById<CustomFormTextField>(R.id.year).isValidYear()
                changeTextColor(!isValidYear, mainView.findViewById<CustomFormTextField>(R.id.year))


                if(isValidYear && s?.length == 2){
                    mainView.findViewById<CustomFormTextField>(R.id.cvv).requestFocus()
                }
            }
        })
    }

    /**
     * Red for an error, grey otherwise; colors are resolved through requireContext, so this must
     * only run while the fragment is attached.
     */
    fun changeTextColor( isError: Boolean, editText: EditText){
        if(isError){
            editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.red1))
        }else{
            editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey4))
        }
    }

    /**
     * All four observers ignore null values. cardError, paymentError and failedTransaction each
     * hide the loader and show an error snackbar, and only cardError also tracks paymentFailed
     * with the message under "error". paymentSuccess does not hide the loader; it tracks success,
     * shows a snackbar and leaves through navigateToFinish.
     */
    fun observeData(){
        model.cardError.observe(viewLifecycleOwner, Observer {
            if(it != null) {
                fullLoader.hide()
                snackBars.getErrorSnack(
                        mainView.findViewById<LinearLayout>(R.id.parentView),
                        it
                ).show()
                track(Variables.paymentFailed, mapOf(
                        Pair("error", it)
                ))
            }
        })

        model.paymentSuccess.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                track(Variables.paymentSuccess)
                snackBars.getSuccessSnack(
                        mainView.findViewById<LinearLayout>(R.id.parentView),
                        getString(R.string.payment_success)
                ).show()
                navigateToFinish()
            }
        })

        model.paymentError.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                fullLoader.hide()
                snackBars.getErrorSnack(
                        mainView.findViewById<LinearLayout>(R.id.parentView),
                        it
                ).show()
            }
        })

        // Reacts only to true, and the snackbar text comes from model.transactionFailedMsg rather
        // than from the emitted value.
        model.failedTransaction.observe(viewLifecycleOwner, Observer {
            if(it != null && it){
                fullLoader.hide()

                snackBars.getErrorSnack(
                        mainView.findViewById<LinearLayout>(R.id.parentView),
                        model.transactionFailedMsg
                ).show()
            }
        })
    }


    /**
     * Requires PaymentService to hold an invoice before the view is created; the !! throws
     * otherwise.
     */
    fun setPayments(){
        val invoice = PaymentService.getInstance().invoice!!

        // Only a total of exactly 0.0 hides the card form and its title and relabels the pay
        // button as continue; tapping it still runs clickPay.
        if(invoice.total.amt == 0.0){
            mainView.findViewById<LinearLayout>(R.id.paymentContainer).visibility = View.GONE
            mainView.findViewById<LinearLayout>(R.id.fillPaymentTitle).visibility = View.GONE
            mainView.findViewById<Button>(R.id.payBtn).text = resources.getText(R.string.continue_text)
        }


        for (item in invoice.items) {
            val number = item.price.amt

            // The amount uses Kotlin's default Double formatting, so 12.5 becomes "12.5" and 20.0
            // becomes "20.0". It is prefixed with item.amt.cur and a space, while the number
            // itself comes from item.price.amt.
            val invoiceItemPrice = """$number"""
            if(item.line == 1) {
                mainView.findViewById<TextView>(R.id.embassyName).text = item.descr
                mainView.findViewById<TextView>(R.id.embassyFee).text = item.amt.cur + " " + invoiceItemPrice
            }else if(item.line == 2){
                mainView.findViewById<TextView>(R.id.affairName).text = item.descr
                mainView.findViewById<TextView>(R.id.affairFee).text = item.amt.cur + " " + invoiceItemPrice
            }else if(item.line == 3){
                mainView.findViewById<TextView>(R.id.serviceName).text = item.descr
                mainView.findViewById<TextView>(R.id.serviceFee).text = item.amt.cur + " " + invoiceItemPrice
            }else if(item.line == 4){
                if(item.isCreditNote){
                    mainView.findViewById<LinearLayout>(R.id.creditContainer).visibility = View.VISIBLE
                    mainView.findViewById<TextView>(R.id.creditName).text = item.descr
                    mainView.findViewById<TextView>(R.id.creditFee).text = item.amt.cur + " " + invoiceItemPrice
                }
            }

        }

        // The total uses the same format but is taken from invoice.total rather than summed from
        // the items.
        val cur = PaymentService.getInstance().invoice!!.total.cur
        val number = PaymentService.getInstance().invoice!!.total.amt
        val invoiceItemPrice = """$number"""
        mainView.findViewById<TextView>(R.id.totalFee).text  = cur + " " + invoiceItemPrice
    }
}
