/*
 * Shows a password-reset screen: it reads an email, checks it locally, then sends it to
 * ForgotPasswordVM and keeps a full loader up until the view model's success or error LiveData
 * emits. onCreateView inflates the layout, creates the view model, loader and ErrorDialogs helper,
 * and subscribes through observeData; onViewCreated then wires the reset button. A success text
 * opens a dialog whose dismissal triggers the activity's back press, while an error text goes to a
 * snackbar. Analytics events are tracked when the screen opens and on each accepted reset request.
 */
package com.welrozo.ee.app.embassy.fragment.forgotpassword

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.mixpanel.MixPanelService
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.util.extention.isEmailValid
import com.welrozo.ee.inperson.util.FullLoader
import com.welrozo.ee.network2.NetException
import com.welrozo.signmodule.app.embassy.dialogs.ErrorDialogs
import com.welrozo.unitedbank.fragments.forgotpassword.ForgotPasswordVM

class ForgotPasswordFragment : BaseFragment() {

    private val TAG = "ForgotPasswordF"
    lateinit var fullLoader: FullLoader
    companion object {
        fun newInstance(): ForgotPasswordFragment {
            return ForgotPasswordFragment()
        }
    }

    private lateinit var model: ForgotPasswordVM
    lateinit var mainView: View

    var errorDialogs:ErrorDialogs?=null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MixPanelService.getInstance().track(Variables.forgotPasswordScreen)
        mainView = inflater.inflate(R.layout.forgot_password_fragment, container, false)
        // The model has to be assigned before observeData below, because observeData subscribes to
        // its LiveData fields.
        model = ViewModelProviders.of(this).get(ForgotPasswordVM::class.java)

        val mainParentView =  mainView.findViewById<LinearLayout>(R.id.parentView) as ViewGroup
        // The loader is attached to the parentView container, so show and hide act on that part of
        // the layout.
        fullLoader = FullLoader(mainParentView,  requireActivity())
        observeData()

        errorDialogs = ErrorDialogs(requireActivity())
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        mainView.findViewById<Button>(R.id.resetBtn).setOnClickListener {

            resetBtnClick()

        }

    }

    fun resetBtnClick() {
        val email = mainView.findViewById<EditText>(R.id.email).text.toString()
        // An invalid address shows a snackbar and returns before the loader appears or any request
        // is made.
        if(email?.isEmailValid()==false){
            snackBars.getErrorSnack(mainView, "Email not valid.Please enter a valid email").show()
            return
        }
        // The loader stays visible until one of the observers in observeData hides it.
        fullLoader.show("Processing")
        model?.resetPassword(email)
        // The event is tracked only after a request has gone out, so rejected addresses are never
        // counted.
        MixPanelService.getInstance().track(Variables.passwordResetSend)
    }

    fun observeData() {
        model.success.observe(this.viewLifecycleOwner, Observer {


            // Null emissions are skipped, so the loader is hidden only by a real message or error.
            if(it != null) {
                fullLoader.hide()
                showMessage("Success", it)
            }
        })

        model.error.observe(this.viewLifecycleOwner, Observer<NetException> {

            if (it!=null) {
                fullLoader.hide()
                // When the exception carries no message, a fixed fallback text is shown instead.
                snackBars.getErrorSnack(mainView.findViewById<LinearLayout>(R.id.parentView), it?.message ?: "Something went Wrong").show()
            }

        })

    }


    fun showMessage(title: String, message: String) {
        // The dialog is built and its dismiss listener attached only while the helper exists.
        if (errorDialogs!=null) {
            errorDialogs?.getErrorDialog(title, message, object :ErrorDialogs.Callbacks{
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }

                override fun onNegative(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }
            })?.setOnDismissListener(object :
                DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {

                    // Every dismissal, from either button or otherwise, leaves the screen through
                    // the activity's back handling.
                    requireActivity().onBackPressed()
                }

            })
        }


        // This shows whichever dialog the helper currently holds.
        errorDialogs?.dialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The helper is cleared here, so a later showMessage builds and shows nothing.
        errorDialogs = null
    }
}
