/*
 * Screen where the user enters a verification code during registration, sharing one
 * activity-scoped RegisterVM with the rest of the flow. Tapping verify checks the field, shows a
 * full-screen loader and hands the code to validateCode. The view model's answer comes back
 * through two LiveData fields: success navigates to the finish-registration screen, and error
 * hides the loader and shows the message in a snackbar. Each observer sets its field back to null
 * once handled, so a stale result is not replayed when the view is recreated.
 */
package com.welrozo.ee.app.embassy.fragment.verifyphone

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.MessageDialogs
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.fragment.register.RegisterVM
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.util.extention.getString
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.ee.inperson.util.FullLoader

class VerifyPhoneFragment : BaseFragment() {

    lateinit var mainView: View
    lateinit var fullLoader: FullLoader

    lateinit var model: RegisterVM
    lateinit var dialogs: MessageDialogs

    companion object {
        fun newInstance(): VerifyPhoneFragment {
            return VerifyPhoneFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        track(Variables.mobileVerificationScreen)
        mainView = inflater.inflate(R.layout.verify_code_fragment, container, false)
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true
        // Scoped to the activity, not the fragment, so this is the same RegisterVM instance that
        // other fragments of this activity get.
        model = ViewModelProviders.of(requireActivity()).get(RegisterVM::class.java)
        val parentView: FrameLayout = mainView.findViewById(R.id.parentView)
        fullLoader = FullLoader(parentView, requireActivity())
        dialogs= MessageDialogs()
        // model and mainView must already be assigned here, because the observers read both.
        observeData()
        mainView.findViewById<Button>(R.id.verifyBtn).setOnClickListener { clickVerifyBtn() }
        return mainView
    }


    private fun clickVerifyBtn() {
        hideKeyboardFrom(requireContext(), mainView)
        // Whitespace-only input such as "   " trims to empty, so the user gets a prompt and no
        // loader or request is started.
        if (mainView.findViewById<EditText>(R.id.code).text.toString().trim().isEmpty()) {
            snackBars.getMessageSnack(mainView.findViewById<FrameLayout>(R.id.parentView), getString(R.string.your_opt_code)).show()
            return
        }
        fullLoader.show("Processing")
        // Sends the untrimmed text; the loader stays up until the error observer hides it, and the
        // success path navigates away without calling hide.
        model.validateCode(mainView.findViewById<EditText>(R.id.code).text.toString())
    }


    private fun observeData() {
        model.registerSuccess.observe(viewLifecycleOwner) {
            // Resetting the value below fires this observer again with null, which this check
            // ignores.
            if (it != null) {
                // Posting runs the fragment transaction on a later main-thread pass instead of
                // inside the LiveData dispatch.
                Handler(Looper.getMainLooper()).post {
                    FragmentNavigation.newInstance(
                        parentFragmentManager,
                        R.id.container
                    ).navigateToFinishRegister()
                }
                // Cleared right away, before the posted navigation runs, so a new observer
                // attached to the same model does not navigate a second time.
                model.registerSuccess.value = null
            }
        }
        model.registerError.observe(viewLifecycleOwner) {
            if (it != null) {
                Handler(Looper.getMainLooper()).post {
                    fullLoader.hide()
                    snackBars.getMessageSnack(
                        mainView.findViewById<FrameLayout>(R.id.parentView),
                        it
                    ).show()
                    // Unlike the success path, the error is cleared only inside the posted block,
                    // after the snackbar has been shown.
                    model.registerError.value = null
                }
            }
        }
    }
    /**
     * Shows a dialog the user cannot dismiss by tapping outside it or pressing back; only OK
     * closes it, and OK then replaces the container with the login screen.
     */
    fun showDialog() {
        dialogs.getMessageDialog(requireContext(),
            getString(R.string.verify_your_email), R.string.register_success.getString(),
            getString(R.string.ok),
            positiveCallback = {
                it.dismiss()
                FragmentNavigation.newInstance(
                    parentFragmentManager,
                    R.id.container
                ).navigateToLogin()
            })
        // The safe calls mean nothing is shown if MessageDialogs left its dialog null.
        dialogs.dialog?.setCancelable(false)
        dialogs.dialog?.show()
    }

}
