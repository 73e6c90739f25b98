/*
 * Shows a form for reporting an offline payment, with a document id (prefilled from local storage
 * when one is stored), a payment type picked from two labels, and a reference number. On submit
 * the inputs are checked, a full-screen loader is shown and the view model sends the proof. The
 * success and error LiveData observers then hide the loader, show a snackbar and reset their value
 * to null. The view model must be assigned before observe() runs, because the observers read it.
 */
package com.welrozo.ee.app.embassy.fragment.offlinepayment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.util.extention.getString as getResString
import com.welrozo.ee.inperson.util.FullLoader
import com.welrozo.ee.network2.LocalStorageService

class OfflinePaymentFragment : BaseFragment() {
    private val TAG = "OfflinePaymentF"

    lateinit var mainView: View
    lateinit var fullLoader: FullLoader

    lateinit var model: OfflinePaymentVM

    companion object {
        fun newInstance() = OfflinePaymentFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(R.layout.offline_payment_fragment, container, false)
        fullLoader = FullLoader(mainView.findViewById(R.id.parentView), requireActivity())

        // ViewModelProviders.of(this) scopes the view model to the fragment, so it outlives a
        // recreated view. observe() below reads model, so this assignment has to come first.
        model = ViewModelProviders.of(this)
            .get(OfflinePaymentVM::class.java)

        observe()

        helpBtn = mainView.findViewById(R.id.helpBtn)
        helpVisible = true

        mainView.findViewById<TextView>(R.id.mainTitle)
            .text = getResString(R.string.offline_payment_details)

        mainView.findViewById<Button>(R.id.submitBtn)
            .setOnClickListener {
                requireActivity().onBackPressed()
            }

        // Spinner labels come from string resources. The selected label string itself is later
        // sent as the transfer type, so renaming these strings changes the submitted value.
        val myList: MutableList<String> = ArrayList()
        myList.add(getString(R.string.bank_transfer))
        myList.add(getString(R.string.western_union_and_money_gram))

        val myAdapter: ArrayAdapter<String> =
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, myList)

        mainView.findViewById<Spinner>(R.id.paymentType)
            .adapter = myAdapter

        initUi()

        // A view keeps one click listener, so this replaces the back-press listener set above, and
        // a click submits the form.
        mainView.findViewById<Button>(R.id.submitBtn)
            .setOnClickListener {
                submitDetails()
            }

        return mainView
    }

    private fun initUi() {
        val lastFinishedDocumentReference = LocalStorageService
            .getInstance().lastFinishedDocumentReference
        // When nothing is stored the field stays empty. The text is set before the watchers are
        // added, so prefilling does not recolour the label.
        if (lastFinishedDocumentReference != null) {
            mainView.findViewById<EditText>(R.id.documentId)
                .setText(lastFinishedDocumentReference)
        }

        mainView.findViewById<EditText>(R.id.documentId).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Labels recolour only on edits. Blank text, including whitespace only, turns the
            // label red and anything else restores grey, so an untouched empty field keeps its
            // default colour.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isBlank()) {
                    showError(mainView.findViewById(R.id.docIdNameLabel))
                } else {
                    resetError(mainView.findViewById(R.id.docIdNameLabel))
                }
            }
        })

        mainView.findViewById<EditText>(R.id.refNumber).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isBlank()) {
                    showError(mainView.findViewById(R.id.refNameLabel))
                } else {
                    resetError(mainView.findViewById(R.id.refNameLabel))
                }
            }
        })
    }

    fun showError(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.red1))
    }

    private fun resetError(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey5))
    }

    private fun observe() {
        // Posting null after handling clears the value, so the handler does not fire again when a
        // later view re-observes the same view model. The null check skips that reset emission.
        model.success.observe(viewLifecycleOwner) {
            if (it != null) {
                showMessageSnackBar(
                    mainView.findViewById(R.id.parentView),
                    getResString(R.string.success)
                )
                requireActivity().onBackPressed()
                fullLoader.hide()
                model.success.postValue(null)
            }
        }

        // Any non-null error value produces the same generic message, and the value's own text is
        // not shown.
        model.error.observe(viewLifecycleOwner) {
            if (it != null) {
                showMessageSnackBar(
                    mainView.findViewById(R.id.parentView),
                    getResString(R.string.something_went_worng)
                )
                fullLoader.hide()
                model.error.postValue(null)
            }
        }
    }

    private fun submitDetails() {
        // Returning before the loader is shown means invalid input never leaves the loader up.
        if (!isValidInputs())
            return
        // The loader stays visible until one of the observers in observe() hides it.
        fullLoader.show(getString(R.string.processing_payment_proof))
        model.submitPaymentProof(
            mainView.findViewById<EditText>(R.id.documentId).text.toString(),
            mainView.findViewById<Spinner>(R.id.paymentType).selectedItem.toString(),
            mainView.findViewById<EditText>(R.id.refNumber).text.toString()
        )
    }

    /**
     * Checks the document id first and returns at the first blank field, so with both fields blank
     * only the document id message appears.
     */
    private fun isValidInputs(): Boolean {
        if (mainView.findViewById<EditText>(R.id.documentId).text.toString().isBlank()) {
            showMessageSnackBar(
                mainView.findViewById(R.id.parentView),
                getResString(R.string.odument_id_invalid)
            )
            return false
        }
        if (mainView.findViewById<EditText>(R.id.refNumber).text.toString().isBlank()) {
            showMessageSnackBar(
                mainView.findViewById(R.id.parentView),
                getResString(R.string.reference_number_invalid)
            )
            return false
        }
        return true
    }

}
