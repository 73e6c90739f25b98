/*
 * Shows the payment screen: onCreateView inflates the layout, puts a FullLoader over its
 * parentView and hands itself to a PaymentPresenter. The presenter's initData fills the fee rows
 * through mainView, so mainView must be set before the presenter is built. Pay button taps go to
 * the presenter's payment method.
 */
package com.welrozo.ee.app.embassy.fragment.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.inperson.util.FullLoader

class PaymentFragment : BaseFragment(), View.OnClickListener {

    // Properties
    lateinit var presenter: PaymentPresenter
    lateinit var fullLoader: FullLoader

    // Views
    lateinit var mainView: View

    companion object {
        fun newInstance(): PaymentFragment {
            // An empty Bundle is attached, so the fragment takes no parameters.
            val b = Bundle()
            val f = PaymentFragment()
            f.arguments = b
            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Init Contents
        mainView = inflater.inflate(R.layout.em_payment_fragment, container, false)

        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true

        fullLoader = FullLoader(
            mainView.findViewById<LinearLayout>(R.id.parentView) as ViewGroup,
            requireActivity()
        )

        // Must come after inflation, because initData looks up views through mainView and an unset
        // lateinit would throw.
        presenter = PaymentPresenter.newInstance(this)
        presenter.initData()

        (mainView.findViewById(R.id.mainTitle) as TextView).setText(R.string.payment)
        (mainView.findViewById(R.id.payBtn) as Button).setOnClickListener(this)

        return mainView
    }

    override fun onClick(v: View) {
        // The id check keeps any other view that shares this listener from starting a payment.
        if (v.id == R.id.payBtn) {
            presenter.payment()
        }
    }


}
