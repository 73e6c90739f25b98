/*
 * Presents the Western Union process and requires the user to tick a confirmation box. It then
 * asks WesternUnionVM to process the payment while a full-screen loader is shown. Two LiveData
 * observers react to the model's result: success hides the loader and navigates to the details
 * screen, and error hides it and shows the message in a snackbar. Each handled value is reset to
 * null so it is not acted on again.
 */
package com.welrozo.ee.app.embassy.fragment.paymentmethods.westernunion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.ee.inperson.util.FullLoader
import kotlinx.android.synthetic.main.western_union_fragment.view.*

class WesternUnionFragment : BaseFragment() {

    private val TAG = "WesternUnionF"

    companion object {
        fun newInstance() = WesternUnionFragment()
    }

    lateinit var model: WesternUnionVM
    lateinit var mainView: View
    lateinit var fullLoader: FullLoader

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        mainView = inflater.inflate(R.layout.western_union_fragment, container, false)
        // observe() needs model and the click handler needs fullLoader, so both are created before
        // observe() and initUi run.
        model = ViewModelProviders.of(this).get(WesternUnionVM::class.java)
        fullLoader = FullLoader(mainView.parentView, requireActivity())

        observe()
        initUi()
        return mainView
    }

    private fun initUi() {
        helpBtn = mainView.helpBtn
        helpVisible = true
        mainView.mainTitle.setText(getString(R.string.western_union_process))

        mainView.understandBtn.setOnClickListener {
            // The payment request is sent only when the checkbox is ticked; otherwise a snackbar
            // asks the user to tick it.
            if (!mainView.cmb.isChecked) showMessageSnackBar(mainView.parentView, getString(R.string.please_check_i_uderstood)) else {
                fullLoader.show(getString(R.string.processing))
                model.processWesternUnionPayment()
            }
        }
    }

    private fun gotoWesternUnionDetailFragment() {
        val fn =
            FragmentNavigation.newInstance(requireFragmentManager(), FragmentNavigation.MAIN_CONTAINER)
        fn.navigateToWesternUnionDetailsFragment()


    }

    private fun observe() {

        // Observing with viewLifecycleOwner ties the observers to the fragment's view, so they
        // detach when that view is destroyed.
        model.success.observe(viewLifecycleOwner, Observer {
            if (it != null) {
            fullLoader.hide()
                gotoWesternUnionDetailFragment()
                // After the reset, an observer that re-attaches receives null, and the null check
                // stops it from navigating a second time.
                model.success.postValue(null)
        }
        })

        model.error.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                fullLoader.hide()
                showMessageSnackBar(mainView.parentView, it.toString())
                // Clears success as well as error, so a later observer replays neither stale
                // result.
                model.success.postValue(null)
                model.error.postValue(null)
            }
        })
    }

}
